package melmetix.storage;

/**
 * Session storage. Used to keep the state for as long as the app runs, across activities
 */
public final class SessionStore {

    /**
     * Static, so every SessionStore instance shares one banner for the process.
     */
    private static String banner;
    public String getBanner() {
        return (banner == null) ? "" : banner;
    }

    public void setBanner(String banner) {
        this.banner = banner;
    }
}
