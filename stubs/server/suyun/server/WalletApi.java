package suyun.server;

/**
 * Paths of the stand-in backend used by ... (filled by its issue).
 */
class WalletApi {

    static void register(ApiServer server) {
    }
}
