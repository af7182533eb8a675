/*
 * Carries one login provider's settings as read from a SAMLModuleRecord element by SamlXmlParser.
 * RecordAdapter reads the title, icon, login URL and parent flag to build and open each row.
 */
package app.broadcast;

public class SamlProvider {
    private String setupGu;
    private String url;
    private String name;
    private String image;
    /**
     * May be absolute or relative; SamlLoginDialog resolves a relative portal link against the
     * saved base URL.
     */
    private String loginUrl;
    private String loginTitle;
    /**
     * Holds Base64 image data rather than a file path; RecordAdapter decodes it directly into a
     * bitmap.
     */
    private String loginIconPath;

    private boolean showForStaff;
    /**
     * Decides whether RecordAdapter shows this provider's row at all.
     */
    private boolean showForParents;
    private boolean showForStudents;

    public String getLoginIconPath() {
        return loginIconPath;
    }

    public String getLoginTitle() {
        return loginTitle;
    }

    public String getLoginUrl() {
        return loginUrl;
    }

    public boolean isShowForParents() {
        return showForParents;
    }

    public void setImage(String image) {
        this.image = image;
    }

    public void setLoginIconPath(String loginIconPath) {
        this.loginIconPath = loginIconPath;
    }

    public void setLoginTitle(String loginTitle) {
        this.loginTitle = loginTitle;
    }

    public void setLoginUrl(String loginUrl) {
        this.loginUrl = loginUrl;
    }

    public void setName(String name) {
        this.name = name;
    }

    public void setSetupGu(String setupGu) {
        this.setupGu = setupGu;
    }

    public void setShowForParents(boolean showForParents) {
        this.showForParents = showForParents;
    }

    public void setShowForStaff(boolean showForStaff) {
        this.showForStaff = showForStaff;
    }

    public void setShowForStudents(boolean showForStudents) {
        this.showForStudents = showForStudents;
    }

    public void setUrl(String url) {
        this.url = url;
    }
}
