// Stand-in for the app's backend server: the endpoints of one part of the app.
package backend;

final class AccountApi {

    private AccountApi() {
    }

    static void register(BackendServer s) {
    }
}
