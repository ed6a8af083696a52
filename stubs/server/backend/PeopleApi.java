// Stand-in for the app's backend server: the endpoints of one part of the app.
package backend;

final class PeopleApi {

    private PeopleApi() {
    }

    static void register(BackendServer s) {
    }
}
