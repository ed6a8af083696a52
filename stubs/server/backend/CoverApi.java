// Stand-in for the app's backend server: the endpoints of one part of the app.
package backend;

final class CoverApi {

    private CoverApi() {
    }

    static void register(BackendServer s) {
    }
}
