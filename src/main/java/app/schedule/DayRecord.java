package app.schedule;

/**
 * A saved district account: district name and URL, user name and password, and whether the user
 * name and password are kept (1) or not (0). Saved as JSON under these field names
 * (AppUtils.readSavedDistricts reads them back); the password is kept encrypted, as
 * AppUtils.encryptPassword gives it.
 */
public class DayRecord {
    private String districtname = "";
    private String districturl = "";
    private String username = "";
    private String password = "";
    private int savepassword;
    private int saveusername;

    public DayRecord() {
    }

    public DayRecord(String url, String name, int savePassword, int saveUserName, String user, String password) {
        this.districturl = url;
        this.districtname = name;
        this.savepassword = savePassword;
        this.saveusername = saveUserName;
        this.username = user;
        setPassword(password);
    }

    public String getDistrictName() {
        return districtname;
    }

    public void setDistrictName(String name) {
        districtname = name;
    }

    public String getUrl() {
        return districturl;
    }

    public void setUrl(String url) {
        districturl = url;
    }

    public String getUserName() {
        return username;
    }

    public void setUserName(String user) {
        username = user;
    }

    public String getPassword() {
        try {
            return password.isEmpty() ? "" : AppUtils.decryptPassword(password);
        } catch (Exception exception) {
            return password;
        }
    }

    public void setPassword(String password) {
        try {
            this.password = password.isEmpty() ? "" : AppUtils.encryptPassword(password);
        } catch (Exception exception) {
            exception.printStackTrace();
        }
    }

    /** Sets the password as saved, already encrypted. */
    public void setEncryptedPassword(String encrypted) {
        password = encrypted;
    }

    public int getSavePassword() {
        return savepassword;
    }

    public void setSavePassword(int save) {
        savepassword = save;
    }

    public int getSaveUserName() {
        return saveusername;
    }

    public void setSaveUserName(int save) {
        saveusername = save;
    }
}
