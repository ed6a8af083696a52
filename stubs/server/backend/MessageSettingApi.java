// Stand-in for the app's backend server: the endpoints of one part of the app.
package backend;

final class MessageSettingApi {

    private MessageSettingApi() {
    }

    static void register(BackendServer s) {
    }
}
