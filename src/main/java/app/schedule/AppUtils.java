/*
 * Holds the app's session state as static fields shared by every screen: the signed-in user, the
 * selected student and district, per-module loaded flags, and the lists and records from the last
 * server answers. It also supplies small helpers around that state: dialogs, XML escaping, hex and
 * Base64 conversion, AES encryption of stored passwords, the daily encrypted token, and the
 * saved-district list. A screen stores a result through a setter and the next screen reads it
 * through a getter, so the state lives in memory for the process and every reader sees whatever
 * was set last. Saved districts live as JSON under "UrlJson" in the "MyPreferences" file.
 * readSavedDistricts reads them, and saveDistrictEntry, removeDistrict and saveDistricts write the
 * whole list back with Gson. Passwords kept in preferences go through encryptPassword, and
 * decryptPassword reverses it with the key generateKey derives from the same passphrase.
 */
package app.schedule;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.BitmapShader;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.RectF;
import android.graphics.Shader;
import android.net.Uri;
import android.os.Bundle;
import android.util.Base64;
import android.util.DisplayMetrics;
import android.util.TypedValue;
import android.webkit.WebView;
import android.widget.Toast;

import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;

import model.CustomTab;
import model.ClassPost;
import com.Fendanix.Modules.ClassWebSites.ClassWebSiteEntry;
import com.Fendanix.Modules.MyAccount.AccountData;
import com.Fendanix.Modules.SynergyMail.SynergyMailComposeActivity;
import com.JallaVex.ParentVUE.MainActivity;
import com.google.gson.Gson;
import crypto.AesHelper;
import R.DocumentsXmlHandler;
import R.Person;
import app.health.ImmunizationRecord;
import app.health.NurseVisitRecord;
import mail.MailDataHandler;
import mail.MailEntry;
import mail.MailFolder;
import mail.MailMessage;
import mail.MailRecipient;
import mail.MailSettings;
import mail.MailType;
import app.messages.MessageListing;
import models.NoteItem;

import java.io.DataInputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.UnsupportedEncodingException;
import java.nio.charset.StandardCharsets;
import java.security.InvalidKeyException;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Calendar;
import java.util.List;
import java.util.regex.Pattern;

import javax.crypto.BadPaddingException;
import javax.crypto.Cipher;
import javax.crypto.IllegalBlockSizeException;
import javax.crypto.NoSuchPaddingException;
import javax.crypto.SecretKey;
import javax.crypto.spec.SecretKeySpec;

import org.json.JSONArray;
import org.json.JSONObject;
import org.xml.sax.Attributes;
import org.xml.sax.helpers.DefaultHandler;

/**
 * The class is abstract and has only static members, so it is used through its name and not
 * through an instance. No field is synchronized, so a value written on one thread is read from
 * another without locking.
 */
public abstract class AppUtils {
    static boolean studentMode;
    static ClassPost classPost;
    static MailMessage composeMessage;
    static ClassWebSiteEntry classWebSiteEntry;
    static MailEntry mailEntry;
    public static List districtEvents;
    /**
     * Created at load time, so getMailSettings and composeMailToTeacher can read a signature
     * before any mail data arrives. setMailData later replaces it with the settings of each new
     * answer.
     */
    static MailSettings mailSettings = new MailSettings();
    static DistrictEventList districtEventList;
    /**
     * Starts as "" rather than null, so getCurrentModule returns "" until setCurrentModule runs.
     */
    static String currentModule = "";
    public static List reportCardRuns;
    static List attendanceList;
    public static DocumentsXmlHandler documentsXmlHandler;
    static List absenceList;
    public static Person person;
    static List scheduleList;
    static boolean forceRefresh;
    static List courseList;
    /**
     * Holds the last string produced by formatCurrentDate. refreshEncryptedToken compares this
     * value with today's date to decide whether a new token is due, so any other caller of
     * formatCurrentDate also moves that comparison point.
     */
    private static String currentDate;
    static AssignmentItem assignmentItem;
    public static boolean loggedIn;
    static List reportCardList;
    public static boolean rememberMe;
    static List gradebookList;
    public static Bundle savedBundle;
    static List assignmentList;
    public static boolean menuOpened;
    static List documentList;
    private static int selectedStudentIndex;
    static List reportPeriodList;
    private static boolean mailLoaded;
    static DefaultHandler xmlParserHandler;
    private static boolean mailRefreshNeeded;
    private static List messageList;
    private static boolean syncEnabled;
    static List eventList;
    private static boolean notificationsEnabled;
    static List healthList;
    private static boolean settingsChanged;
    /**
     * May stay null; getAuthToken turns null into "" for its callers.
     */
    static String authToken;
    private static boolean offlineMode;
    static String selectedTab;
    private static boolean attendanceLoaded;
    static String gradingPeriod;
    private static String notificationId;
    static String gradingPeriodGu;
    private static String languageCode;
    static String schoolYear;
    private static MailFolder mailFolder;
    static String schoolGu;
    public static boolean gradebookLoaded;
    static List studentList;
    public static boolean calendarLoaded;
    /**
     * Defaults to "9.0" until setApiVersion replaces it.
     */
    static String apiVersion = "9.0";
    static SettingsState settingsState;
    public static boolean reportCardLoaded;
    /**
     * Cached in memory. getDistrictUrl(Context) refills it from preferences when it is null or
     * empty, and removeDistrict keeps it in step with the stored "URL".
     */
    static String districtUrl;
    static List feeList;
    public static boolean documentsLoaded;
    static String districtName;
    static ClassSummary classSummary;
    public static boolean healthLoaded;
    static String userName;
    static String messageFolder = "";
    /**
     * Written only by measureMaxTextWidth, in pixels after that method's dp conversion. It is 0
     * until the first call, and each call overwrites the previous width.
     */
    public static float maxTextWidth;
    static String studentName;
    static String searchText = "";
    /**
     * Null until refreshEncryptedToken first runs. A null value is one of the conditions that
     * makes that method generate a new token.
     */
    private static String encryptedToken;
    static String studentId;
    static boolean feesLoaded;
    static String studentGrade;
    static boolean conferenceLoaded;
    static String schoolName;
    static boolean disciplineLoaded;
    static String studentGu;
    static boolean scheduleLoaded;
    static String orgYearGu;
    static boolean courseHistoryLoaded;
    static StudentRecord studentRecord;
    static boolean schoolInfoLoaded;
    static SchoolInfo schoolInfo;
    private static AccountData myAccountData;
    static DisciplineRecord disciplineRecord;
    static List tabList;
    static ConferenceInfo conferenceInfo;
    static boolean studentInfoLoaded;
    static FeeRecord feeRecord;
    static boolean classWebsitesLoaded;
    static NurseVisitRecord nurseVisitRecord;
    static int selectedClassIndex;
    static ImmunizationRecord immunizationRecord;
    static int selectedPeriodIndex;
    static MessageListing messageListing;
    static String reportPeriod;
    static MailMessage selectedMessage;
    static ArrayList menuItems;
    static String sessionId;
    static NoteItem noteItem;
    static String parentGu;
    static String calendarMonth;
    static String parentName;
    static CustomTab customTab;
    static String email;
    public static String pushToken;
    static String phone;
    public static String deviceId;
    static boolean dataLoaded;
    public static String deviceName;
    static boolean dataChanged;
    public static boolean accountLoaded;

    // Decrypts a hex encoded password stored in the preferences.
    public static String decryptPassword(String hex) throws UnsupportedEncodingException, InvalidKeyException, NoSuchAlgorithmException,
            BadPaddingException, IllegalBlockSizeException, NoSuchPaddingException {
        // Reverses encryptPassword. hexToBytes turns the hex text into ciphertext bytes, and
        // decryptBytes runs AES with the key from generateKey. Text that did not come from
        // encryptPassword usually fails in doFinal with BadPaddingException or
        // IllegalBlockSizeException, and the exception reaches the caller.
        byte[] bytes = decryptBytes(hexToBytes(hex));
        // new String uses the platform default charset, the same one password.getBytes() uses in
        // encryptPassword, so text encrypted and decrypted on one device comes back unchanged.
        return new String(bytes);
    }

    public static String getEmail() {
        return email;
    }

    /**
     * Lets callPhoneNumber offer a call only when the package manager reports the telephony
     * feature. Devices without it get the "not available" toast instead.
     */
    private static boolean hasTelephony(Activity activity) {
        return activity.getPackageManager().hasSystemFeature("android.hardware.telephony");
    }

    public static void setNoteItem(NoteItem noteItem) {
        AppUtils.noteItem = noteItem;
    }

    public static void setSessionId(String sessionId) {
        AppUtils.sessionId = sessionId;
    }

    // Escapes XML special characters, or strips them when strip is true.
    public static String escapeXml(String text, boolean strip) {
        // With strip set, the five characters are deleted instead of escaped: "Tom & <Jerry>"
        // becomes "Tom  Jerry", keeping both spaces. replaceAll takes a regex, and it works here
        // because none of these characters is special in a pattern.
        if (strip) {
            return text.replaceAll("&", "").replaceAll(">", "").replaceAll("<", "").replaceAll("\"", "")
                    .replaceAll("'", "");
        }
        // The & is replaced first, so the ampersands added by &gt;, &lt; and the rest are not
        // escaped a second time. For example, "a<b & 'c'" becomes "a&lt;b &amp; &apos;c&apos;". A
        // null text throws NullPointerException in either branch.
        return text.replaceAll("&", "&amp;").replaceAll(">", "&gt;").replaceAll("<", "&lt;").replaceAll("\"", "&quot;")
                .replaceAll("'", "&apos;");
    }

    public static String getStudentName() {
        return studentName;
    }

    public static boolean isStudentMode() {
        return studentMode;
    }

    public static void setReportPeriodList(List list) {
        reportPeriodList = list;
    }

    public static void setUserName(String name) {
        userName = name;
    }

    private static byte[] encryptBytes(byte[] bytes) throws UnsupportedEncodingException, InvalidKeyException,
            NoSuchAlgorithmException, BadPaddingException, IllegalBlockSizeException, NoSuchPaddingException {
        // AES in ECB mode with PKCS7 padding needs no IV, so decryptBytes needs only the same key.
        // Output is the input rounded up to the next 16-byte block: 5 bytes give 16, and exactly
        // 16 bytes give 32 because a full padding block is added.
        Cipher cipher = Cipher.getInstance("AES/ECB/PKCS7Padding");
        // Mode 1 is Cipher.ENCRYPT_MODE. decryptBytes must pass the same passphrase string to
        // generateKey, or decryption fails.
        cipher.init(1, generateKey("YOUR_PASSWORD_KEY"));
        return cipher.doFinal(bytes);
    }

    public static ClassPost getClassPost() {
        return classPost;
    }

    public static boolean isLoggedIn() {
        return loggedIn;
    }

    public static void setXmlParserHandler(DefaultHandler handler) {
        xmlParserHandler = handler;
    }

    public static void setLoggedIn(boolean value) {
        loggedIn = value;
    }

    public static String encryptPassword(String password) throws UnsupportedEncodingException, InvalidKeyException, NoSuchAlgorithmException,
            BadPaddingException, IllegalBlockSizeException, NoSuchPaddingException {
        // Converts the password to bytes with the platform default charset, encrypts them, and
        // writes the ciphertext as uppercase hex. removeDistrict and saveDistrictEntry store this
        // hex under "Password". A null password throws NullPointerException.
        return bytesToHex(encryptBytes(password.getBytes()));
    }

    public static List getMessageList() {
        return messageList;
    }

    public static boolean isValidEmail(String address) {
        return Pattern.compile("^[_A-Za-z0-9-\\+]+(\\.[_A-Za-z0-9-]+)*@[A-Za-z0-9-]+(\\.[A-Za-z0-9]+)*(\\.[A-Za-z]{2,})$")
                .matcher(address).matches();
    }

    public static void setLanguageCode(String code) {
        languageCode = code;
    }

    public static void setDistrictName(String name) {
        districtName = name;
    }

    public static List getAttendanceList() {
        return attendanceList;
    }

    public static List getGradebookList() {
        return gradebookList;
    }

    public static void setAttendanceList(List list) {
        attendanceList = list;
    }

    public static void setReportCardList(List list) {
        reportCardList = list;
    }

    public static void setDistrictUrl(String url) {
        districtUrl = url;
    }

    public static List getAbsenceList() {
        return absenceList;
    }

    // Crops the bitmap to a square and rounds it into a circle.
    public static Bitmap getCircularBitmap(Bitmap bitmap) {
        // The side is the shorter dimension, so a 300x200 source gives a 200x200 output. The
        // shader draws the source from its top-left corner, so the kept square is the top-left
        // 200x200 region, not the centre.
        int size = Math.min(bitmap.getWidth(), bitmap.getHeight());
        // Copies the source's config, so the output uses the same pixel format.
        Bitmap output = Bitmap.createBitmap(size, size, bitmap.getConfig());
        Canvas canvas = new Canvas(output);
        Paint paint = new Paint();
        paint.setAntiAlias(true);
        Shader.TileMode mode;
        // CLAMP on both axes only satisfies the shader's need for a tile mode. The drawn rectangle
        // never reaches past the source, because size is the smaller side.
        paint.setShader(new BitmapShader(bitmap, mode = Shader.TileMode.CLAMP, mode));
        float side;
        RectF rect = new RectF(0.0F, 0.0F, side = size, side);
        // Uses integer division, so a 101-pixel side gives radius 50. A corner radius of half the
        // side turns the rounded rectangle into a circle. The corners keep the new bitmap's
        // initial pixels, which are transparent for configs with alpha.
        float radius = size / 2;
        canvas.drawRoundRect(rect, radius, radius, paint);
        return output;
    }

    public static void setAbsenceList(List list) {
        absenceList = list;
    }

    public static void setMessageListing(MessageListing messageListing) {
        AppUtils.messageListing = messageListing;
    }

    public static void setStudentInfoLoaded(boolean studentInfoLoaded) {
        AppUtils.studentInfoLoaded = studentInfoLoaded;
    }

    public static String getPhone() {
        return phone;
    }

    public static SchoolInfo getSchoolInfo() {
        return schoolInfo;
    }

    public static void setPhone(String phone) {
        AppUtils.phone = phone;
    }

    public static void setCurrentModule(String module) {
        currentModule = module;
    }

    /**
     * Picks one of four messages from a raw server response and shows it in a dialog with an Ok
     * button. The checks run in order and each branch returns after showing its dialog, so the
     * first match wins. The response must not be null.
     */
    public static void showErrorDialog(String response, Context context) {
        // A response containing the timed-out exception text gets the fixed message "No student(s)
        // found." instead of the exception text.
        if (response.indexOf("<Exception>The operation timed out") > -1) {
            AlertDialog.Builder builder = new AlertDialog.Builder(context);
            builder.setTitle("Error");
            builder.setMessage("No student(s) found.");
            builder.setPositiveButton("Ok", new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialog, int which) {
                    dialog.cancel();
                }
            });
            builder.create().show();
            return;
        }
        // Both markers must be present: an <Exception> wrapper, and a parser position quoting an
        // <html> start tag. Together they mean the parsed reply was an HTML page rather than the
        // expected XML.
        if (response.indexOf("<Exception>") > -1 && response.indexOf("(position:START_TAG <html>") > -1) {
            AlertDialog.Builder builder = new AlertDialog.Builder(context);
            builder.setTitle("Error");
            builder.setMessage("School District Server is unavailable.");
            builder.setPositiveButton("Ok", new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialog, int which) {
                    dialog.cancel();
                }
            });
            builder.create().show();
            return;
        }
        if (response.indexOf("<RT_ERROR") > -1) {
            // The message starts after ERROR_MESSAGE= plus its opening quote: 14 characters plus
            // 1, hence +15. It ends three characters before the first '>' in the response. For
            // <RT_ERROR ERROR_MESSAGE="Login failed" /> those three are the closing quote, the
            // space and the slash, leaving Login failed. The end comes from the first '>'
            // anywhere, so the RT_ERROR tag is expected to be the first tag.
            String message = response.substring(response.indexOf("ERROR_MESSAGE=") + 15, response.indexOf(">") - 3);
            AlertDialog.Builder builder = new AlertDialog.Builder(context);
            builder.setTitle("Error");
            builder.setMessage(message);
            builder.setPositiveButton("Ok", new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialog, int which) {
                    dialog.cancel();
                }
            });
            builder.create().show();
            return;
        }
        // Any other response is shown raw and cut to at most 500 characters. A 2,000-character
        // body shows characters 0 to 499, and a shorter one is shown whole.
        String message = response.substring(0, response.length() <= 500 ? response.length() : 500);
        AlertDialog.Builder builder = new AlertDialog.Builder(context);
        builder.setTitle("Error");
        builder.setMessage(message);
        builder.setPositiveButton("Ok", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                dialog.cancel();
            }
        });
        builder.create().show();
    }

    public static List getHealthList() {
        return healthList;
    }

    // Derives an AES key from the SHA-1 digest of the passphrase.
    public static SecretKey generateKey(String passphrase) throws UnsupportedEncodingException, NoSuchAlgorithmException {
        // SHA-1 yields 20 bytes, and Arrays.copyOf to 24 appends four zero bytes, giving a 24-byte
        // (192-bit) AES key. The passphrase is read as UTF-8, so the same string gives the same
        // key on every device.
        byte[] keyBytes = Arrays.copyOf(MessageDigest.getInstance("SHA-1").digest(passphrase.getBytes("UTF-8")), 24);
        return new SecretKeySpec(keyBytes, "AES");
    }

    public static void setRememberMe(boolean value) {
        rememberMe = value;
    }

    public static void setMyAccountData(AccountData data) {
        myAccountData = data;
    }

    /**
     * The Ok button only cancels the dialog. The builder needs a context that can show windows,
     * normally an Activity.
     */
    public static void showAlertDialog(String title, String message, Context context) {
        AlertDialog.Builder builder = new AlertDialog.Builder(context);
        builder.setTitle(title);
        builder.setMessage(message);
        builder.setPositiveButton("Ok", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                dialog.cancel();
            }
        });
        builder.create().show();
    }

    public static String getParentGu() {
        return parentGu;
    }

    public static Person getPerson() {
        return person;
    }

    public static void setHealthList(List list) {
        healthList = list;
    }

    public static void setSelectedClassIndex(int selectedClassIndex) {
        AppUtils.selectedClassIndex = selectedClassIndex;
    }

    /**
     * Reads two hex digits per byte, in upper or lower case. "0aFF" gives {10, -1}, because
     * byteValue keeps only the low eight bits of 255. An odd-length string drops its last digit,
     * and a pair that is not hex throws NumberFormatException.
     */
    public static byte[] hexToBytes(String hex) {
        int length = hex.length() / 2;
        byte[] bytes = new byte[length];
        for (int index = 0; index < length; index++) {
            int offset = index * 2;
            bytes[index] = Integer.valueOf(hex.substring(offset, offset + 2), 16).byteValue();
        }
        return bytes;
    }

    public static boolean isAttendanceLoaded() {
        return attendanceLoaded;
    }

    public static String getApiVersion() {
        return apiVersion;
    }

    public static void setParentGu(String parentGu) {
        AppUtils.parentGu = parentGu;
    }

    public static void setSelectedPeriodIndex(int selectedPeriodIndex) {
        AppUtils.selectedPeriodIndex = selectedPeriodIndex;
    }

    /**
     * Null gives "" rather than an exception. Otherwise each byte becomes two uppercase digits
     * through appendHexByte, so {10, -1} gives "0AFF" and hexToBytes turns it back.
     */
    public static String bytesToHex(byte[] bytes) {
        if (bytes == null) {
            return "";
        }
        // The capacity is exactly two characters per byte, so the buffer never grows while
        // appending.
        StringBuffer buffer = new StringBuffer(bytes.length * 2);
        for (int index = 0; index < bytes.length; index++) {
            appendHexByte(buffer, bytes[index]);
        }
        return buffer.toString();
    }

    public static ArrayList getMenuItems() {
        return menuItems;
    }

    public static int getSelectedStudentIndex() {
        return selectedStudentIndex;
    }

    public static void setAttendanceLoaded(boolean value) {
        attendanceLoaded = value;
    }

    public static void setDocumentsXmlHandler(DocumentsXmlHandler handler) {
        documentsXmlHandler = handler;
    }

    // Compares dotted version strings; returns -1, 0 or 1.
    public static Integer compareVersions(String first, String second) {
        // Compares parts as integers, not as text, at the first position where the strings differ.
        // "1.2.10" against "1.2.9" stops at index 2 and returns 1, because 10 is greater than 9.
        String[] firstParts = first.split("\\.");
        String[] secondParts = second.split("\\.");
        int index;
        // Skips the leading parts that are equal as strings. The loop body is empty, and the loop
        // leaves index at the first differing position or at the end of the shorter array.
        for (index = 0; index < firstParts.length && index < secondParts.length && firstParts[index].equals(secondParts[index]); index++) {}
        // Reached only when both arrays still have a part at index. A part that is not a plain
        // integer, such as "2b", throws NumberFormatException.
        if (index < firstParts.length && index < secondParts.length) {
            return Integer.signum(Integer.valueOf(firstParts[index]).compareTo(Integer.valueOf(secondParts[index])));
        }
        // One part list is a prefix of the other, so the longer one counts as greater. "1.2"
        // against "1.2.0" returns -1, and two identical strings return 0.
        return Integer.signum(firstParts.length - secondParts.length);
    }

    public static List getCourseList() {
        return courseList;
    }

    public static Bundle getSavedBundle() {
        return savedBundle;
    }

    public static void setMenuItems(ArrayList menuItems) {
        AppUtils.menuItems = menuItems;
    }

    public static void setEmail(String email) {
        AppUtils.email = email;
    }

    public static AssignmentItem getAssignmentItem() {
        return assignmentItem;
    }

    public static String getPushToken() {
        return pushToken;
    }

    public static void setCourseList(List list) {
        courseList = list;
    }

    public static void setStudentName(String name) {
        studentName = name;
    }

    public static String getSchoolGu() {
        return schoolGu;
    }

    public static String getDeviceId() {
        return deviceId;
    }

    public static void setAssignmentItem(AssignmentItem item) {
        assignmentItem = item;
    }

    public static void setClassPost(ClassPost post) {
        classPost = post;
    }

    public static String getGradingPeriodGu() {
        return gradingPeriodGu;
    }

    public static String getDeviceName() {
        return deviceName;
    }

    public static void setSchoolYear(String year) {
        schoolYear = year;
    }

    public static void setMessageList(List list) {
        messageList = list;
    }

    public static String getGradingPeriod() {
        return gradingPeriod;
    }

    public static StudentRecord getStudentRecord() {
        return studentRecord;
    }

    public static void setSchoolGu(String gu) {
        schoolGu = gu;
    }

    public static void setGradebookList(List list) {
        gradebookList = list;
    }

    public static List getReportCardRuns() {
        return reportCardRuns;
    }

    public static List getStudentList() {
        return studentList;
    }

    public static void setGradingPeriodGu(String gu) {
        gradingPeriodGu = gu;
    }

    public static void setSettingsChanged(boolean value) {
        settingsChanged = value;
    }

    public static String getCalendarMonth() {
        return calendarMonth;
    }

    public static MailMessage getComposeMessage() {
        return composeMessage;
    }

    public static void setGradingPeriod(String period) {
        gradingPeriod = period;
    }

    public static void setSchoolInfo(SchoolInfo schoolInfo) {
        AppUtils.schoolInfo = schoolInfo;
    }

    public static ConferenceInfo getConferenceInfo() {
        return conferenceInfo;
    }

    public static MailFolder getMailFolder() {
        return mailFolder;
    }

    public static void setCalendarMonth(String calendarMonth) {
        AppUtils.calendarMonth = calendarMonth;
    }

    public static void setPerson(Person value) {
        person = value;
    }

    public static List getScheduleList() {
        return scheduleList;
    }

    public static MailMessage getSelectedMessage() {
        return selectedMessage;
    }

    public static void setAssignmentList(List list) {
        assignmentList = list;
    }

    public static void setApiVersion(String version) {
        apiVersion = version;
    }

    public static String getCurrentDate() {
        return currentDate;
    }

    public static MailEntry getMailEntry() {
        return mailEntry;
    }

    public static void setConferenceInfo(ConferenceInfo info) {
        conferenceInfo = info;
    }

    public static void setDocumentsLoaded(boolean documentsLoaded) {
        AppUtils.documentsLoaded = documentsLoaded;
    }

    public static SettingsState getSettingsState() {
        return settingsState;
    }

    public static MailSettings getMailSettings() {
        return mailSettings;
    }

    public static void setScheduleList(List list) {
        scheduleList = list;
    }

    public static void setHealthLoaded(boolean healthLoaded) {
        AppUtils.healthLoaded = healthLoaded;
    }

    public static CustomTab getCustomTab() {
        return customTab;
    }

    public static String getReportPeriod() {
        return reportPeriod;
    }

    public static void setCurrentDate(String date) {
        currentDate = date;
    }

    public static void setReportCardLoaded(boolean reportCardLoaded) {
        AppUtils.reportCardLoaded = reportCardLoaded;
    }

    public static DisciplineRecord getDisciplineRecord() {
        return disciplineRecord;
    }

    public static ClassWebSiteEntry getClassWebSiteEntry() {
        return classWebSiteEntry;
    }

    public static void setSettingsState(SettingsState settingsState) {
        AppUtils.settingsState = settingsState;
    }

    public static void setForceRefresh(boolean value) {
        forceRefresh = value;
    }

    public static boolean isCourseHistoryLoaded() {
        return courseHistoryLoaded;
    }

    public static String getStudentGu() {
        return studentGu;
    }

    public static void setCustomTab(CustomTab customTab) {
        AppUtils.customTab = customTab;
    }

    public static void setAccountLoaded(boolean accountLoaded) {
        AppUtils.accountLoaded = accountLoaded;
    }

    public static boolean isCalendarLoaded() {
        return calendarLoaded;
    }

    public static String getStudentId() {
        return studentId;
    }

    public static void setGradebookLoaded(boolean value) {
        gradebookLoaded = value;
    }

    public static void setClassWebsitesLoaded(boolean value) {
        classWebsitesLoaded = value;
    }

    /**
     * Confirms with a Yes/No dialog before dialing, because ACTION_CALL places the call at once
     * with no dialer screen in between.
     */
    public static void callPhoneNumber(String phoneNumber, Activity activity) {
        // Without CALL_PHONE granted, the method asks for it with request code 9 and returns
        // without calling. The result arrives in the Activity's onRequestPermissionsResult under
        // code 9, and the user has to start the call again.
        if (ContextCompat.checkSelfPermission(activity, "android.permission.CALL_PHONE") != PackageManager.PERMISSION_GRANTED) {
            ActivityCompat.requestPermissions(activity, new String[]{"android.permission.CALL_PHONE"}, 9);
            return;
        }
        // An empty number, or a device without telephony, skips the dialog and falls through to
        // the toast at the end.
        if (!phoneNumber.equalsIgnoreCase("") && hasTelephony(activity)) {
            AlertDialog.Builder builder = new AlertDialog.Builder(activity);
            builder.setTitle("Alert");
            builder.setMessage("Do you want to call number  " + phoneNumber + "?");
            builder.setPositiveButton("Yes", new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialog, int which) {
                    dialog.cancel();
                    try {
                        Intent intent = new Intent("android.intent.action.CALL");
                        // The number goes into a tel: URI as given. phoneNumber is captured by the
                        // listener, so it must not be reassigned in this method.
                        intent.setData(Uri.parse("tel:" + phoneNumber));
                        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                        activity.startActivity(intent);
                        return;
                    } catch (ActivityNotFoundException exception) {
                        // Raised when no app handles ACTION_CALL for the tel: URI. The user sees
                        // the same toast as in the no-telephony case.
                        Toast.makeText(activity, "Call feature is not available", Toast.LENGTH_SHORT).show();
                        return;
                    }
                }
            });
            builder.setNegativeButton("No", new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialog, int which) {
                    dialog.cancel();
                }
            });
            builder.create().show();
            return;
        }
        Toast.makeText(activity, "Call feature is not available", Toast.LENGTH_SHORT).show();
    }

    /**
     * Reads the whole file into one array sized from file.length(), so the file must fit in memory
     * and under the int range. Flag 0 is Base64.DEFAULT, which inserts a newline every 76 output
     * characters. A missing file, an empty file or any read error returns "".
     */
    public static String readFileAsBase64(String path) {
        try {
            File file = new File(path);
            if (file.exists()) {
                byte[] bytes = new byte[(int) file.length()];
                DataInputStream stream = new DataInputStream(new FileInputStream(file));
                stream.readFully(bytes);
                stream.close();
                return Base64.encodeToString(bytes, 0);
            }
        } catch (Exception exception) {
            exception.printStackTrace();
        }
        return "";
    }

    public static String getStudentGrade() {
        return studentGrade;
    }

    public static void setDisciplineRecord(DisciplineRecord disciplineRecord) {
        AppUtils.disciplineRecord = disciplineRecord;
    }

    public static void setSelectedStudentIndex(int index) {
        selectedStudentIndex = index;
    }

    // Prepares a mail addressed to the teacher and opens the compose screen.
    public static void composeMailToTeacher(TeacherInfo teacher, String text, String subject, Activity activity, Bundle bundle) {
        // The bundle is copied into the intent and must carry "OrgYearGU", which becomes the
        // recipient's organization year. The message itself does not travel in the intent; it goes
        // through setComposeMessage.
        Intent intent = new Intent(activity, SynergyMailComposeActivity.class);
        intent.putExtras(bundle);
        MailMessage message = new MailMessage();
        // All four lists start empty rather than null, so the compose screen can add recipients
        // and attachments to them directly.
        message.toRecipients = new ArrayList<>();
        message.ccRecipients = new ArrayList<>();
        message.bccRecipients = new ArrayList<>();
        message.attachments = new ArrayList<>();
        getSelectedMessage();
        // Two line breaks come before the text and one before the signature. Text "Hi" with
        // signature "Thanks" gives "<BR><BR>Hi<BR>Thanks", and a null signature is printed as
        // "null".
        message.messageText = String.format("<BR><BR>%s<BR>%s", text, getMailSettings().signature);
        MailRecipient recipient = new MailRecipient();
        // Builds a single To recipient from the "Teachers" list with group "0", identified by the
        // teacher's GU. details1 gets the teacher's name and details2 the fixed label "Teacher".
        recipient.recipientType = "To";
        recipient.recipientList = "Teachers";
        recipient.groupId = "0";
        recipient.organizationYearGu = bundle.getString("OrgYearGU");
        recipient.personGu = teacher.getTeacherGu();
        recipient.details2 = "Teacher";
        recipient.details1 = teacher.getTeacherName();
        message.toRecipients.add(recipient);
        message.subject = subject;
        // Stored before the activity starts, so the compose screen can read it through
        // getComposeMessage. Request code 1000 sends the outcome to this Activity's
        // onActivityResult.
        setComposeMessage(message);
        activity.startActivityForResult(intent, 1000);
    }

    public static String getSearchText() {
        return searchText;
    }

    public static String getSchoolName() {
        return schoolName;
    }

    public static void setCourseHistoryLoaded(boolean courseHistoryLoaded) {
        AppUtils.courseHistoryLoaded = courseHistoryLoaded;
    }

    public static void setSavedBundle(Bundle bundle) {
        savedBundle = bundle;
    }

    // Removes the district with the given URL and makes the first remaining one current.
    public static List removeDistrict(Context context, String url) {
        // URLs match case-insensitively once every trailing slash is stripped from both, so
        // "server/app//" removes an entry saved as "SERVER/app". Only the first match is removed.
        // With no match the list stays the same but is still written back.
        ArrayList list = new ArrayList<>();
        SharedPreferences sharedPreferences = context.getSharedPreferences("MyPreferences", Context.MODE_PRIVATE);
        if (sharedPreferences != null) {
            SharedPreferences.Editor editor = sharedPreferences.edit();
            List districts = readSavedDistricts(sharedPreferences);
            if (districts.size() > 0) {
                for (int index = 0; index < districts.size(); index++) {
                    if (((DayRecord) districts.get(index)).getUrl().replaceFirst("/*$", "").equalsIgnoreCase(url.replaceFirst("/*$", ""))) {
                        districts.remove(index);
                        break;
                    }
                }
            }
            // The remaining list is written back whole under "UrlJson" before the new current
            // district is chosen from it.
            editor.putString("UrlJson", new Gson().toJson(districts));
            // The first remaining district becomes current. Its URL and name are stored and copied
            // into districtUrl and districtName. Its user name and password are kept or removed
            // according to its save flags, where a positive flag keeps the value.
            if (districts.size() > 0) {
                DayRecord district = (DayRecord) districts.get(0);
                editor.putString("URL", district.getUrl());
                editor.putString("DISTRICTNAME", district.getDistrictName());
                if (district.getSaveUserName() > 0) {
                    editor.putString("UserName", district.getUserName());
                } else {
                    editor.remove("UserName");
                }
                // A kept password is stored as hex from encryptPassword, with "encrypted" set to
                // "1" beside it. A district without the flag has both keys removed.
                if (district.getSavePassword() > 0) {
                    String password = district.getPassword();
                    try {
                        password = encryptPassword(password);
                    } catch (Exception exception) {
                        exception.printStackTrace();
                    }
                    editor.putString("Password", password);
                    editor.putString("encrypted", "1");
                } else {
                    editor.remove("Password");
                    editor.remove("encrypted");
                }
                setDistrictName(district.getDistrictName());
                setDistrictUrl(district.getUrl());
                // apply updates the in-memory preferences at once and writes them to disk in the
                // background.
                editor.apply();
            } else {
                // With no district left, every stored login value is cleared, the app restarts at
                // MainActivity, and the current screen finishes. context must therefore be an
                // Activity, or the cast throws ClassCastException.
                editor.putString("URL", "");
                setDistrictUrl("");
                editor.putString("DISTRICTNAME", "");
                editor.remove("UserName");
                editor.remove("Password");
                editor.remove("encrypted");
                setDistrictName("");
                editor.apply();
                context.startActivity(new Intent(context, MainActivity.class));
                ((Activity) context).finish();
            }
            // Returns the updated list. The empty list below is returned only when
            // getSharedPreferences gives null.
            return districts;
        }
        return list;
    }

    public static DistrictEventList getDistrictEventList() {
        return districtEventList;
    }

    public static String getOrgYearGu() {
        return orgYearGu;
    }

    public static void setCalendarLoaded(boolean value) {
        calendarLoaded = value;
    }

    public static void setPushToken(String pushToken) {
        AppUtils.pushToken = pushToken;
    }

    /**
     * Accepts null and ignores dialogs that are not showing, so it can be called on every exit
     * path without tracking whether the dialog appeared.
     */
    public static void dismissProgressDialog(ProgressDialog dialog) {
        if (dialog != null && dialog.isShowing()) {
            dialog.dismiss();
        }
    }

    public static FeeRecord getFeeRecord() {
        return feeRecord;
    }

    /**
     * Returns "" until setAuthToken stores a non-null value, so callers can concatenate the result
     * without a null check.
     */
    public static String getAuthToken() {
        String token = authToken;
        if (token != null) {
            return token;
        }
        return "";
    }

    public static void setDataLoaded(boolean dataLoaded) {
        AppUtils.dataLoaded = dataLoaded;
    }

    public static void setDeviceId(String deviceId) {
        AppUtils.deviceId = deviceId;
    }

    public static void showConnectionResult(Context context, String result, String url) {
        // The failure text comes from the "MY_LANGUAGE" preferences under
        // "iOS_ErrorUnableToConnect", with an English default, and the URL is appended to it.
        AlertDialog.Builder builder = new AlertDialog.Builder(context);
        String errorText = context.getSharedPreferences("MY_LANGUAGE", Context.MODE_PRIVATE)
                .getString("iOS_ErrorUnableToConnect",
                "Unable to connect to given URL. If you need help finding District URL, please contact your school district. Error Code -100 : ");
        builder.setTitle("Message");
        // Only "Success", in any letter case, counts as success. Any other result, including "",
        // shows the failure text. A null result throws.
        if (result.equalsIgnoreCase("Success")) {
            builder.setMessage("Successfully established connection to " + url);
        } else {
            builder.setMessage(errorText + url);
        }
        // The listener is empty but still gives the dialog its Ok button. AlertDialog dismisses
        // itself when one of its buttons is clicked.
        builder.setPositiveButton("Ok", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {}
        });
        builder.create().show();
    }

    public static String getNotificationId() {
        return notificationId;
    }

    public static String getParentName() {
        return parentName;
    }

    public static void setDataChanged(boolean value) {
        AppUtils.dataChanged = value;
    }

    public static void setDeviceName(String deviceName) {
        AppUtils.deviceName = deviceName;
    }

    // Regenerates the encrypted token when the day changed, it is missing, forced, or no longer decrypts correctly.
    public static boolean refreshEncryptedToken(boolean force) {
        // Read before formatCurrentDate runs, because that call overwrites currentDate with
        // today's value and the comparison below would then always match.
        String previousDate = getCurrentDate();
        String today = formatCurrentDate("MMddyyyy");
        // The plain token is today's date in MMddyyyy form, a fixed version text, the date again
        // and "android", separated by bars, so it changes once a day.
        String plainToken = today + "|8.14.1|" + today + "|android";
        boolean refreshed = false;
        try {
            AesHelper aesHelper = new AesHelper();
            // Regenerates when the date differs from the previous formatCurrentDate result, when
            // no token exists yet, or when force is set.
            if (!today.equalsIgnoreCase(previousDate) || getEncryptedToken() == null || force) {
                setEncryptedToken(encryptToken(aesHelper, plainToken));
                refreshed = true;
            }
            // Runs even right after encrypting. A stored token that does not decrypt to today's
            // plain token is replaced and reported as refreshed.
            if (!aesHelper.decrypt(getEncryptedToken(), "YOUR_TOKEN_KEY", "AES").equals(plainToken)) {
                setEncryptedToken(encryptToken(aesHelper, plainToken));
                return true;
            }
            return refreshed;
        } catch (Exception exception) {
            // Any exception, such as one from decrypting an empty or malformed token, ends the
            // check. The method then returns whether a new token had already been set.
            exception.printStackTrace();
            return refreshed;
        }
    }

    public static List getEventList() {
        return eventList;
    }

    public static String getSessionId() {
        return sessionId;
    }

    public static void setSearchText(String text) {
        searchText = text;
    }

    public static void setStudentRecord(StudentRecord studentRecord) {
        AppUtils.studentRecord = studentRecord;
    }

    /**
     * Formats the current time in the default locale and time zone and stores it as currentDate.
     * Each call therefore moves the value refreshEncryptedToken compares against. A null pattern
     * uses day, month, year, hours, minutes and seconds with no separators.
     */
    public static String formatCurrentDate(String pattern) {
        if (pattern != null) {
            setCurrentDate(new SimpleDateFormat(pattern).format(Calendar.getInstance().getTime()));
        } else {
            setCurrentDate(new SimpleDateFormat("ddMMyyyyHHmmss").format(Calendar.getInstance().getTime()));
        }
        return getCurrentDate();
    }

    public static List getDistrictEvents() {
        return districtEvents;
    }

    public static String getUserName() {
        return userName;
    }

    public static void setDistrictEventList(DistrictEventList list) {
        districtEventList = list;
    }

    public static void setStudentList(List list) {
        studentList = list;
    }

    /**
     * Returns the summary of the first item whose title equals description, ignoring case, or ""
     * when none matches. Every element must be a ListItem or the loop throws ClassCastException,
     * and a null list throws NullPointerException.
     */
    public static String getLookupValue(String description, List list) {
        for (ListItem item : (List<ListItem>) list) {
            if (item.getTitle().equalsIgnoreCase(description)) {
                return item.getSummary();
            }
        }
        return "";
    }

    public static ClassSummary getClassSummary() {
        return classSummary;
    }

    public static String getDistrictName(Context context) {
        String name = districtName;
        // Falls back to preferences only when the cached name is null or empty. It reads key
        // "DISTRICT_NAME" and caches the result, which may itself be "", in which case the next
        // call reads preferences again.
        if (name == null || name.equalsIgnoreCase("")) {
            districtName = context.getSharedPreferences("MyPreferences", Context.MODE_PRIVATE).getString("DISTRICT_NAME", "");
        }
        return districtName;
    }

    public static void setTabList(List tabList) {
        AppUtils.tabList = tabList;
    }

    public static void setSyncEnabled(boolean value) {
        syncEnabled = value;
    }

    /**
     * Builds a new ListItem from the element's attributes. LookupDesc, matched ignoring case,
     * becomes the title and LookupValue the summary. Other attributes are skipped, and a repeated
     * name keeps its last value. attributeCount must not exceed attributes.getLength().
     */
    public static ListItem parseLookupItem(ListItem item, int attributeCount, Attributes attributes) {
        ListItem result = new ListItem();
        for (int index = 0; index < attributeCount; index++) {
            String qName = attributes.getQName(index);
            String value = attributes.getValue(index);
            if (qName.equalsIgnoreCase("LookupDesc")) {
                result.setTitle(value);
            } else if (qName.equalsIgnoreCase("LookupValue")) {
                result.setSummary(value);
            }
        }
        return result;
    }

    public static List getFeeList() {
        return feeList;
    }

    public static String getDistrictUrl(Context context) {
        String url = districtUrl;
        // Same lazy fallback as getDistrictName, reading the "URL" key that removeDistrict writes.
        if (url == null || url.equalsIgnoreCase("")) {
            districtUrl = context.getSharedPreferences("MyPreferences", Context.MODE_PRIVATE).getString("URL", "");
        }
        return districtUrl;
    }

    public static void setFeeRecord(FeeRecord record) {
        feeRecord = record;
    }

    public static void setNotificationsEnabled(boolean value) {
        notificationsEnabled = value;
    }

    /**
     * Newlines are removed from the encrypted text so the token stays on one line. On failure it
     * returns "", its initial value, which refreshEncryptedToken then stores as the token.
     */
    private static String encryptToken(AesHelper aesHelper, String plainToken) {
        String encrypted = "";
        try {
            encrypted = aesHelper.encrypt(plainToken, "YOUR_TOKEN_KEY", "AES");
            if (encrypted.contains("\n")) {
                return encrypted.replaceAll("\n", "");
            }
            return encrypted;
        } catch (Exception exception) {
            exception.printStackTrace();
            return encrypted;
        }
    }

    public static String getEncryptedToken() {
        return encryptedToken;
    }

    public static boolean isStudentInfoLoaded() {
        return studentInfoLoaded;
    }

    public static void setMailRefreshNeeded(boolean value) {
        mailRefreshNeeded = value;
    }

    public static void setComposeMessage(MailMessage message) {
        composeMessage = message;
    }

    public static List getSavedDistricts(Context context) {
        new ArrayList<>();
        // Reads the districts saved in "MyPreferences". readSavedDistricts defines what empty or
        // malformed data returns.
        return readSavedDistricts(context.getSharedPreferences("MyPreferences", Context.MODE_PRIVATE));
    }

    public static String getMessageFolder() {
        return messageFolder;
    }

    public static boolean isOfflineMode() {
        return offlineMode;
    }

    public static void setNotificationId(String id) {
        notificationId = id;
    }

    public static void setMailFolder(String name) {
        // The name must match a MailFolder constant exactly, letter case included. An unknown name
        // throws IllegalArgumentException and null throws NullPointerException; in both cases the
        // folder is left unchanged.
        mailFolder = MailFolder.valueOf(name);
    }

    /**
     * Never returns null. Null preferences, a missing "UrlJson" entry (whose "" default is not
     * valid JSON) or a parse error each give an empty or partial list.
     */
    public static List readSavedDistricts(SharedPreferences preferences) {
        List list = new ArrayList<>();
        if (preferences != null) {
            String json = preferences.getString("UrlJson", "");
            if (json != null) {
                try {
                    JSONArray array = new JSONArray(json);
                    // Each entry needs all six lower-case keys. A missing key or a wrong type
                    // throws JSONException, which ends the loop but keeps the entries already
                    // added.
                    for (int index = 0; index < array.length(); index++) {
                        JSONObject jsonObject = array.getJSONObject(index);
                        String districtName = jsonObject.getString("districtname");
                        int savePassword = jsonObject.getInt("savepassword");
                        int saveUserName = jsonObject.getInt("saveusername");
                        String districtUrl = jsonObject.getString("districturl");
                        String userName = jsonObject.getString("username");
                        String password = jsonObject.getString("password");
                        // The lists written with Gson elsewhere in this class are read back here,
                        // so a DayRecord must serialize to exactly these keys for the round trip
                        // to work.
                        DayRecord district = new DayRecord();
                        district.setDistrictName(districtName);
                        district.setUrl(districtUrl);
                        district.setEncryptedPassword(password);
                        district.setUserName(userName);
                        district.setSavePassword(savePassword);
                        district.setSaveUserName(saveUserName);
                        list.add(district);
                    }
                } catch (Exception exception) {
                    exception.printStackTrace();
                }
            }
        }
        return list;
    }

    public static ImmunizationRecord getImmunizationRecord() {
        return immunizationRecord;
    }

    public static boolean isRememberMe() {
        return rememberMe;
    }

    public static void setEventList(List list) {
        eventList = list;
    }

    public static void setSelectedMessage(MailMessage selectedMessage) {
        AppUtils.selectedMessage = selectedMessage;
    }

    // Writes the HTML to a temporary file and shows it in the web view.
    public static void loadHtml(Context context, WebView view, String html) {
        try {
            // Each call creates a new "msg...html" file in the default temporary directory.
            File file = File.createTempFile("msg", ".html");
            if (!file.exists()) {
                file.createNewFile();
            }
            FileOutputStream stream = new FileOutputStream(file);
            // Written as UTF-16, which Java prefixes with a byte-order mark, so the WebView can
            // detect the encoding from the file itself.
            stream.write(html.getBytes(StandardCharsets.UTF_16));
            stream.close();
            if (file.exists()) {
                // File access must be enabled before the WebView will load a file: URL.
                view.getSettings().setAllowFileAccess(true);
                view.loadUrl("file:///" + file.getAbsolutePath());
                // deleteOnExit postpones removal until a normal JVM exit, so the file stays
                // readable while the page loads.
                file.deleteOnExit();
                return;
            }
        } catch (Exception exception) {
            // Failures are only logged, and the view keeps whatever it was showing.
            exception.printStackTrace();
        }
    }

    public static NurseVisitRecord getNurseVisitRecord() {
        return nurseVisitRecord;
    }

    public static boolean isGradebookLoaded() {
        return gradebookLoaded;
    }

    public static void setDistrictEvents(List list) {
        districtEvents = list;
    }

    public static void setMailEntry(MailEntry entry) {
        mailEntry = entry;
    }

    public static void openPlayStore(Activity activity) {
        // Opens the store page for the fixed application id. setPackage limits the intent to the
        // Play Store app. startActivity throws ActivityNotFoundException when that app is missing,
        // and this method does not catch it.
        Intent intent = new Intent("android.intent.action.VIEW");
        intent.setData(Uri.parse(new StringBuilder().append("https://play.google.com/store/apps/details?id=")
                .append("com.JallaVex.ParentVUE").toString()));
        intent.setPackage("com.android.vending");
        activity.startActivity(intent);
    }

    public static boolean isDisciplineLoaded() {
        return disciplineLoaded;
    }

    public static boolean isDataLoaded() {
        return dataLoaded;
    }

    public static void setClassSummary(ClassSummary summary) {
        classSummary = summary;
    }

    public static void setMailSettings(MailSettings settings) {
        mailSettings = settings;
    }

    // Synergy Mail: the last SynergyMailGetData answer (folders, signatures, sender) and the
    // settings it carries; the ChildList's compose switch and compose action type.
    static MailDataHandler mailData = new MailDataHandler();
    static boolean synergyMailComposeDisabled;

    public static MailDataHandler getMailData() {
        return mailData;
    }

    public static void setMailData(MailDataHandler data) {
        // Also replaces mailSettings with the new data's settings, so getMailSettings and the
        // signature used by composeMailToTeacher follow the last stored answer.
        mailData = data;
        setMailSettings(data.getSettings());
    }

    // The settings follow the signatures last saved into the mail data.
    public static void loadMailSettings() {
        // Writes into the current mailSettings object in place, so every holder of that instance
        // sees the new signature.
        mailSettings.signature = mailData.newSignature;
    }

    public static void setSynergyMailComposeDisabled(boolean value) {
        synergyMailComposeDisabled = value;
    }

    public static boolean isComposeRestricted() {
        return synergyMailComposeDisabled;
    }

    // SynergyMailComposeActionType names a MailType (None, MailTo, Copy, Compose); others are ignored.
    public static void setSynergyMailComposeActionType(String type) {
        // Compares ignoring case, so "mailto" selects MailTo. With no match, mailType keeps its
        // value (MailTo by default), and a null type matches nothing.
        for (MailType value : MailType.values()) {
            if (value.name().equalsIgnoreCase(type)) {
                setMailType(value);
            }
        }
    }

    // The child list answer as received at login, parsed again by the event and message tabs.
    static String childListXml = "";

    public static void setChildListXml(String xml) {
        childListXml = xml;
    }

    public static String getChildListXml() {
        return childListXml;
    }

    // Whether the district server answered; screens then load from it and show its errors.
    static boolean serverStatus;

    public static void setServerStatus(boolean status) {
        serverStatus = status;
    }

    public static boolean getServerStatus() {
        return serverStatus;
    }

    // The password of the account signed in (set at sign-in), sent with later requests.
    static String password = "";

    public static void setPassword(String value) {
        password = value;
    }

    public static String getPassword() {
        return password;
    }

    public static String unescapeAngleBrackets(String text) {
        // Only &lt; and &gt; are turned back: "a &lt;b&gt; &amp; c" becomes "a <b> &amp; c".
        return text.replaceAll("&lt;", "<").replaceAll("&gt;", ">");
    }

    public static boolean isFeesLoaded() {
        return feesLoaded;
    }

    public static boolean isMailRefreshNeeded() {
        return mailRefreshNeeded;
    }

    public static void setSchoolInfoLoaded(boolean schoolInfoLoaded) {
        AppUtils.schoolInfoLoaded = schoolInfoLoaded;
    }

    public static void setReportPeriod(String reportPeriod) {
        AppUtils.reportPeriod = reportPeriod;
    }

    // Measures the widest item text plus padding and stores it in dp-converted pixels.
    public static void measureMaxTextWidth(Activity activity, List list, boolean wide) {
        // Text is measured at 14 raw pixels. Padding is 18, or 70 when wide, multiplied by the
        // screen density; the two branches differ only in that number.
        Paint paint = new Paint();
        paint.setTextSize(14.0F);
        float density;
        float padding;
        if (!wide) {
            density = activity.getApplication().getBaseContext().getResources().getDisplayMetrics().density;
            padding = 18.0F;
        } else {
            density = activity.getApplication().getBaseContext().getResources().getDisplayMetrics().density;
            padding = 70.0F;
        }
        // Truncates the padding to whole pixels: density 2.625 with padding 18 gives 47.25, kept
        // as 47.
        int paddingPixels = (int) (density * padding);
        float maxWidth = 0.0F;
        // With density 2, a widest text of 100 pixels and padding 18, maxWidth ends at 136. An
        // empty list leaves it at 0. Items are read through toString, so a null element throws.
        for (int index = 0; index < list.size(); index++) {
            String text = list.get(index).toString();
            float measureText = paint.measureText(text, 0, text.length());
            if (maxWidth < measureText + paddingPixels) {
                maxWidth = measureText + paddingPixels;
            }
        }
        // Unit 1 is TypedValue.COMPLEX_UNIT_DIP, so the pixel total is multiplied by density once
        // more, and the 136 above is stored as 272.
        maxTextWidth = TypedValue.applyDimension(1, maxWidth, activity.getResources().getDisplayMetrics());
    }

    public static NoteItem getNoteItem() {
        return noteItem;
    }

    public static boolean isSchoolInfoLoaded() {
        return schoolInfoLoaded;
    }

    public static void setFeeList(List feeList) {
        AppUtils.feeList = feeList;
    }

    public static void setDocumentList(List list) {
        documentList = list;
    }

    /**
     * Overwrites "UrlJson" with the whole list as Gson JSON. The current URL, name and stored
     * credentials are left as they are.
     */
    public static void saveDistricts(Context context, List list) {
        SharedPreferences sharedPreferences = context.getSharedPreferences("MyPreferences", Context.MODE_PRIVATE);
        if (sharedPreferences != null) {
            SharedPreferences.Editor editor = sharedPreferences.edit();
            editor.putString("UrlJson", new Gson().toJson(list));
            editor.apply();
        }
    }

    public static List getReportPeriodList() {
        return reportPeriodList;
    }

    public static boolean isMailLoaded() {
        return mailLoaded;
    }

    public static void setEncryptedToken(String encryptedToken) {
        AppUtils.encryptedToken = encryptedToken;
    }

    public static void setClassWebSiteEntry(ClassWebSiteEntry entry) {
        classWebSiteEntry = entry;
    }

    public static List saveDistrict(Context context, String url, String name) {
        // Passes both save flags as 0 and empty credentials. Through saveDistrictEntry, every call
        // therefore removes the stored UserName, Password and encrypted values.
        return saveDistrictEntry(context, url, name, 0, 0, "", "");
    }

    public static String getLanguageCode() {
        return languageCode;
    }

    public static boolean isSettingsChanged() {
        return settingsChanged;
    }

    public static void setMessageFolder(String folder) {
        messageFolder = folder;
    }

    public static void setStudentGu(String gu) {
        studentGu = gu;
    }

    // Adds the district or replaces the saved one with the same URL, then stores the list.
    public static List saveDistrictEntry(Context context, String url, String name, int savePassword, int saveUserName, String user, String password) {
        // A null url saves nothing and returns a new empty list.
        ArrayList list = new ArrayList<>();
        if (url != null) {
            DayRecord district = new DayRecord(url, name, savePassword, saveUserName, user, password);
            int index = 0;
            SharedPreferences sharedPreferences = context.getSharedPreferences("MyPreferences", Context.MODE_PRIVATE);
            if (sharedPreferences != null) {
                SharedPreferences.Editor editor = sharedPreferences.edit();
                List districts = readSavedDistricts(sharedPreferences);
                // The labelled block lets a match leave with break update and skip the append
                // below. Falling out of the loop is the only way to reach districts.add.
                update: {
                    if (districts.size() > 0) {
                        for (; index < districts.size(); index++) {
                            // Matches as removeDistrict does, with trailing slashes removed and
                            // letter case ignored. The first matching entry is replaced in place
                            // and keeps its position in the list.
                            if (((DayRecord) districts.get(index)).getUrl().replaceFirst("/*$", "")
                                    .equalsIgnoreCase(district.getUrl().replaceFirst("/*$", ""))) {
                                districts.set(index, district);
                                // Credentials follow the new entry's flags: a positive flag stores
                                // the value, and zero removes the stored key.
                                if (district.getSaveUserName() > 0) {
                                    editor.putString("UserName", district.getUserName());
                                } else {
                                    editor.remove("UserName");
                                }
                                if (district.getSavePassword() > 0) {
                                    String storedPassword = district.getPassword();
                                    try {
                                        // The password is stored as hex from encryptPassword, with
                                        // "encrypted" set to "1" beside it.
                                        storedPassword = encryptPassword(storedPassword);
                                    } catch (Exception exception) {
                                        exception.printStackTrace();
                                    }
                                    editor.putString("Password", storedPassword);
                                    editor.putString("encrypted", "1");
                                    break update;
                                }
                                editor.remove("Password");
                                editor.remove("encrypted");
                                break update;
                            }
                        }
                    }
                    // With no match, or an empty list, the district is appended at the end. All
                    // three stored credentials are then cleared, whatever its flags say.
                    districts.add(district);
                    editor.remove("UserName");
                    editor.remove("Password");
                    editor.remove("encrypted");
                }
                // The whole list, changed or appended, is written back and returned.
                editor.putString("UrlJson", new Gson().toJson(districts));
                editor.apply();
                return districts;
            }
        }
        return list;
    }

    public static List getReportCardList() {
        return reportCardList;
    }

    public static boolean isDocumentsLoaded() {
        return documentsLoaded;
    }

    public static void setOfflineMode(boolean value) {
        offlineMode = value;
    }

    public static void setStudentId(String id) {
        studentId = id;
    }

    // Returns the screen diagonal in inches.
    public static int getScreenSizeInches(Activity activity) {
        // Width and height in inches are the pixel counts over the x and y dots per inch, and the
        // diagonal is rounded to a whole inch. 1080x1920 at 480 dpi gives 2.25 by 4 inches, a
        // 4.59-inch diagonal, returned as 5.
        DisplayMetrics metrics = new DisplayMetrics();
        activity.getWindowManager().getDefaultDisplay().getMetrics(metrics);
        int widthPixels = metrics.widthPixels;
        int heightPixels = metrics.heightPixels;
        float xdpi = metrics.xdpi;
        float ydpi = metrics.ydpi;
        float widthInches = widthPixels / xdpi;
        float heightInches = heightPixels / ydpi;
        return Math.round((float) Math.sqrt(widthInches * widthInches + heightInches * heightInches));
    }

    public static MessageListing getMessageListing() {
        return messageListing;
    }

    public static boolean isHealthLoaded() {
        return healthLoaded;
    }

    public static void setMailLoaded(boolean value) {
        mailLoaded = value;
    }

    public static void setStudentGrade(String grade) {
        studentGrade = grade;
    }

    /**
     * Builds the same dialog as showAlertDialog: a title, a message and an Ok button that only
     * cancels it.
     */
    public static void showMessageDialog(String title, String message, Context context) {
        AlertDialog.Builder builder = new AlertDialog.Builder(context);
        builder.setTitle(title);
        builder.setMessage(message);
        builder.setPositiveButton("Ok", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                dialog.cancel();
            }
        });
        builder.create().show();
    }

    public static String getCurrentModule() {
        return currentModule;
    }

    public static boolean isReportCardLoaded() {
        return reportCardLoaded;
    }

    public static void setImmunizationRecord(ImmunizationRecord immunizationRecord) {
        AppUtils.immunizationRecord = immunizationRecord;
    }

    public static void setSchoolName(String name) {
        schoolName = name;
    }

    /**
     * Null gives false. Otherwise Boolean.parseBoolean returns true only for "true" in any letter
     * case, so "1" or "yes" give false.
     */
    public static boolean parseBoolean(String text) {
        if (text != null) {
            return Boolean.parseBoolean(text);
        }
        return false;
    }

    public static AccountData getMyAccountData() {
        return myAccountData;
    }

    public static boolean isForceRefresh() {
        return forceRefresh;
    }

    public static void setNurseVisitRecord(NurseVisitRecord record) {
        nurseVisitRecord = record;
    }

    public static void setOrgYearGu(String gu) {
        orgYearGu = gu;
    }

    /**
     * Accepts only ASCII digits, so null, "", "-5", " 7" and "12a" all give 0. A digit string
     * beyond the int range, such as "3000000000", passes the check and then parseInt throws
     * NumberFormatException.
     */
    public static int parseInteger(String text) {
        if (text != null && !text.isEmpty() && text.matches("[0-9]+")) {
            return Integer.parseInt(text);
        }
        return 0;
    }

    public static int getSelectedClassIndex() {
        return selectedClassIndex;
    }

    public static boolean isAccountLoaded() {
        return accountLoaded;
    }

    public static void setConferenceLoaded(boolean value) {
        conferenceLoaded = value;
    }

    public static void setSelectedTab(String tab) {
        selectedTab = tab;
    }

    // Decodes a Base64 image and saves it as PNG in the app's image directory.
    public static boolean saveBase64Image(String base64, String name, Context context) {
        // Saves the image as name plus ".png" in the app-private directory from getDir, where mode
        // 0 is MODE_PRIVATE. Any existing file with that name is replaced.
        String fileName = name + ".png";
        try {
            File dir = context.getDir("imageDir", 0);
            File file = new File(dir, fileName);
            // Invalid Base64 text throws IllegalArgumentException, which is caught below and
            // returns false. Bytes that are not an image make decodeByteArray return null, and
            // then no file is created.
            byte[] bytes = Base64.decode(base64, 0);
            Bitmap bitmap = BitmapFactory.decodeByteArray(bytes, 0, bytes.length);
            if (bitmap == null) {
                return false;
            }
            FileOutputStream stream = new FileOutputStream(file);
            // Quality 100 has no effect for PNG, which is lossless.
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, stream);
            stream.flush();
            stream.close();
            return true;
        } catch (Exception exception) {
            exception.printStackTrace();
            return false;
        }
    }

    public static int getSelectedPeriodIndex() {
        return selectedPeriodIndex;
    }

    public static boolean isClassWebsitesLoaded() {
        return classWebsitesLoaded;
    }

    public static void setScheduleLoaded(boolean scheduleLoaded) {
        AppUtils.scheduleLoaded = scheduleLoaded;
    }

    public static void setAuthToken(String token) {
        authToken = token;
    }

    /**
     * value >> 4 sign-extends a negative byte, but the 0xf mask keeps only the high nibble, so -1
     * becomes the digits F and F. The digits are always uppercase.
     */
    private static void appendHexByte(StringBuffer buffer, byte value) {
        buffer.append("0123456789ABCDEF".charAt(value >> 4 & 0xf));
        buffer.append("0123456789ABCDEF".charAt(value & 0xf));
    }

    public static DocumentsXmlHandler getDocumentsXmlHandler() {
        return documentsXmlHandler;
    }

    public static boolean isSyncEnabled() {
        return syncEnabled;
    }

    public static void setDisciplineLoaded(boolean value) {
        disciplineLoaded = value;
    }

    public static void setParentName(String parentName) {
        AppUtils.parentName = parentName;
    }

    /**
     * Mode 2 is Cipher.DECRYPT_MODE, with the same transformation and passphrase as encryptBytes.
     * Input whose length is not a multiple of 16 throws IllegalBlockSizeException, and a wrong key
     * or damaged data usually throws BadPaddingException.
     */
    private static byte[] decryptBytes(byte[] bytes) throws UnsupportedEncodingException, InvalidKeyException,
            NoSuchAlgorithmException, BadPaddingException, IllegalBlockSizeException, NoSuchPaddingException {
        Cipher cipher = Cipher.getInstance("AES/ECB/PKCS7Padding");
        cipher.init(2, generateKey("YOUR_PASSWORD_KEY"));
        return cipher.doFinal(bytes);
    }

    /**
     * Keeps only ASCII letters, digits and spaces; the spaces inside the class are literal. "Room
     * #12-B" becomes "Room 12B", and accented letters are removed as well.
     */
    public static String stripSpecialCharacters(String text) {
        return Pattern.compile("[^a-z A-Z 0-9]").matcher(text).replaceAll("");
    }

    public static boolean isNotificationsEnabled() {
        return notificationsEnabled;
    }

    public static void setFeesLoaded(boolean feesLoaded) {
        AppUtils.feesLoaded = feesLoaded;
    }

    public static void setStudentMode(boolean value) {
        studentMode = value;
    }

    // Gradebook: the flags of the last Gradebook answer (GradebookHandler) and the lists and
    // labels the gradebook, schedule and class website screens hand on to the next screen.
    static String gradebookType = "";
    static String gradebookMessage = "";
    static boolean hideStandardGraph;
    static boolean hideMarksColumnElementary;
    static boolean hidePointsColumnElementary;
    static boolean hidePercentSecondary;
    static boolean displayStandardsData;
    static boolean standardsTabDefault;
    static boolean saveDisabled;
    /**
     * Defaults to MailTo. setMailType and setSynergyMailComposeActionType change it, and
     * isMailDisabled is true only for None.
     */
    static MailType mailType = MailType.MailTo;
    static List markList;
    static List gradeGroups;
    static List standardGroups;
    static List standardsList;
    static List selectedItems;
    static List categoryList;
    static List assignmentGroups;
    static List gradeSummaryList;
    static List termList;
    static List classList;
    static String selectedTerm = "";
    static String selectedPeriodText = "";
    static String selectedMarkLabel = "";
    static String selectedGradeTitle = "";
    static String selectedStandardText = "";
    static String headerTitle = "";
    static String currentClassId = "";

    public static String getGradebookType() {
        return gradebookType;
    }

    public static void setGradebookType(String type) {
        // Stores "" instead of null, so getGradebookType keeps returning a string after this
        // setter runs.
        gradebookType = type != null ? type : "";
    }

    public static String getGradebookMessage() {
        return gradebookMessage;
    }

    public static void setGradebookErrorMessage(String message) {
        // Writes gradebookMessage, which getGradebookMessage returns, and turns null into "".
        gradebookMessage = message != null ? message : "";
    }

    public static boolean isGraphHidden() {
        return hideStandardGraph;
    }

    public static void setHideStandardGraph(boolean value) {
        hideStandardGraph = value;
    }

    public static void setHideMarksColumnElementary(boolean value) {
        hideMarksColumnElementary = value;
    }

    public static boolean isPointsHidden() {
        return hidePointsColumnElementary;
    }

    public static void setHidePointsColumnElementary(boolean value) {
        hidePointsColumnElementary = value;
    }

    public static void setHidePercentSecondary(boolean value) {
        hidePercentSecondary = value;
    }

    // DisplayStandardsData: the gradebook carries standards, shown in the Standards tab, the
    // assignment's standards row and its notes highlight.
    public static void setDisplayStandardsData(boolean value) {
        displayStandardsData = value;
    }

    public static boolean isTabbedGradeBook() {
        // isTabbedGradeBook, isStandardsDetailEnabled and isNotesEnabled all return this one flag,
        // so a single setDisplayStandardsData call switches all three.
        return displayStandardsData;
    }

    public static boolean isStandardsDetailEnabled() {
        return displayStandardsData;
    }

    public static boolean isNotesEnabled() {
        return displayStandardsData;
    }

    public static void setStandardsTabDefault(boolean value) {
        standardsTabDefault = value;
    }

    // GBStandardsTabDefault: the tabbed gradebook opens on its Standards tab.
    public static boolean isK0Field() {
        // Returns the flag stored by setStandardsTabDefault.
        return standardsTabDefault;
    }

    public static boolean isSaveDisabled() {
        return saveDisabled;
    }

    public static MailType getMailType() {
        return mailType;
    }

    public static void setMailType(MailType type) {
        mailType = type;
    }

    public static boolean isMailDisabled() {
        // True only when mailType is None; MailTo, Copy and Compose all count as enabled.
        return mailType == MailType.None;
    }

    public static List getMarkList() {
        return markList;
    }

    public static void setMarkList(List list) {
        markList = list;
    }

    public static List getGradeGroups() {
        return gradeGroups;
    }

    public static void setGradeGroups(List list) {
        gradeGroups = list;
    }

    public static List getStandardGroups() {
        return standardGroups;
    }

    public static void setStandardGroups(List list) {
        standardGroups = list;
    }

    public static List getStandardsList() {
        return standardsList;
    }

    public static void setStandardsList(List list) {
        standardsList = list;
    }

    public static List getAssignmentList() {
        return assignmentList;
    }

    public static void setSelectedItems(List list) {
        selectedItems = list;
    }

    public static void setCategoryList(List list) {
        categoryList = list;
    }

    public static List getAssignmentGroups() {
        return assignmentGroups;
    }

    public static void setAssignmentGroups(List list) {
        assignmentGroups = list;
    }

    public static List getDocumentList() {
        return documentList;
    }

    public static List getGradeSummaryList() {
        return gradeSummaryList;
    }

    public static void setGradeSummaryList(List list) {
        gradeSummaryList = list;
    }

    public static void setTermList(List list) {
        termList = list;
    }

    public static void setClassList(List list) {
        classList = list;
    }

    public static void setSelectedTerm(String term) {
        selectedTerm = term;
    }

    public static void setSelectedPeriodText(String text) {
        selectedPeriodText = text;
    }

    public static void setSelectedMarkLabel(String text) {
        selectedMarkLabel = text;
    }

    public static void setSelectedGradeTitle(String text) {
        selectedGradeTitle = text;
    }

    public static void setSelectedStandardText(String text) {
        selectedStandardText = text;
    }

    public static String getHeaderTitle() {
        return headerTitle;
    }

    public static void setHeaderTitle(String text) {
        headerTitle = text;
    }

    public static String getCurrentClassId() {
        return currentClassId;
    }

    public static void setCurrentClassId(String id) {
        currentClassId = id;
    }

    public static String getDistrictNameSafe() {
        return districtName != null ? districtName : "";
    }

    // Mails the course's teacher (StaffGU, Staff) from the app's compose screen.
    public static void sendMessageToTeachers(final GradeBookCourse course, String text, String subject, Activity activity, Bundle bundle) {
        // Adapts the course to TeacherInfo for composeMailToTeacher. The teacher's GU comes from
        // course.getTeacherId and the name from course.getScore. course is final because the
        // anonymous class reads it.
        composeMailToTeacher(new TeacherInfo() {
            public String getTeacherGu() {
                return course.getTeacherId();
            }

            public String getTeacherName() {
                return course.getScore();
            }
        }, text, subject, activity, bundle);
    }
    // Attendance: the header values and totals of the last Attendance answer, read by the
    // summary screens, and the periods of the row opened in the detail screen.
    static String attendanceType = "";
    static String lastDate = "";
    static String periodGU = "";
    static String totalExcused = "";
    static String totalTardies = "";
    static String totalUnexcused = "";
    static String totalActivities = "";
    static String totalUnexcusedTardies = "";
    static List selectedPeriods;

    public static String getAttendanceType() {
        return attendanceType;
    }

    public static void setAttendanceType(String type) {
        // Stores "" instead of null, as do the lastDate and periodGU setters below.
        attendanceType = type != null ? type : "";
    }

    // The start period.
    public static String getLastDate() {
        return lastDate;
    }

    public static void setLastDate(String value) {
        lastDate = value != null ? value : "";
    }

    // The period count.
    public static String getPeriodGU() {
        return periodGU;
    }

    public static void setPeriodGU(String value) {
        periodGU = value != null ? value : "";
    }

    public static String getTotalExcused() {
        return totalExcused;
    }

    public static void setTotalExcused(String xml) {
        // Unlike the three setters above, the totals are stored as given, so a null passes through
        // to getTotalExcused and the other total getters.
        totalExcused = xml;
    }

    public static String getTotalTardies() {
        return totalTardies;
    }

    public static void setTotalTardies(String xml) {
        totalTardies = xml;
    }

    public static String getTotalUnexcused() {
        return totalUnexcused;
    }

    public static void setTotalUnexcused(String xml) {
        totalUnexcused = xml;
    }

    public static String getTotalActivities() {
        return totalActivities;
    }

    public static void setTotalActivities(String xml) {
        totalActivities = xml;
    }

    public static String getTotalUnexcusedTardies() {
        return totalUnexcusedTardies;
    }

    public static void setTotalUnexcusedTardies(String xml) {
        totalUnexcusedTardies = xml;
    }

    public static List getSelectedPeriods() {
        return selectedPeriods;
    }

    public static void setSelectedPeriods(List periods) {
        selectedPeriods = periods;
    }

    // Calendar reminders, kept in memory.
    static List reminderList;

    public static List getReminderList() {
        // Null until setReminderList runs. The list is returned as the same instance, so changes
        // made by callers are shared.
        return reminderList;
    }

    public static void setReminderList(List list) {
        reminderList = list;
    }

    // School messages: the unread count of the last list shown, and whether the sender is hidden.
    static int unreadMessageCount;
    static boolean senderHidden;
    static boolean fromTextHidden;

    public static int getUnreadMessageCount() {
        // Holds 0 until setUnreadMessageCount stores a count.
        return unreadMessageCount;
    }

    public static void setUnreadMessageCount(int count) {
        unreadMessageCount = count;
    }

    public static boolean isSenderHidden() {
        return senderHidden;
    }

    public static boolean isFromTextHidden() {
        return fromTextHidden;
    }

    // Additional student info is shown as the district's web page.
    static boolean webInfoMode;

    public static boolean isWebInfoMode() {
        return webInfoMode;
    }

    // Set while the fee screens open one another, so the fee screen does not log out on resume.
    public static boolean returningInternally;
    // My Account and acknowledgement state, set from the child-list answer (ChildListHandler)
    static boolean useNewMyAccountSettings;
    static String userFormattedName = "";
    static boolean showParentNamePronunciation;
    static boolean allowParentsToAttachPhoto;
    static boolean forceOlrRegistration;
    static String forceOlrRegistrationMessages;
    /**
     * acknowledgmentList and documentPages start empty and are returned by getSList and
     * getDocuments as the same instances. Callers therefore add to and clear these shared lists
     * directly.
     */
    static List acknowledgmentList = new ArrayList();
    static List documentPages = new ArrayList();
    static boolean sharingRestricted;
    static String footerText = "";

    public static void setUseNewMyAccountSettings(boolean value) {
        useNewMyAccountSettings = value;
    }

    public static boolean getUseNewMyAccountSettings() {
        return useNewMyAccountSettings;
    }

    public static void setUserFormattedName(String value) {
        userFormattedName = value;
    }

    public static String getUserFormattedName() {
        return userFormattedName;
    }

    public static void setShowParentNamePronunciation(boolean value) {
        showParentNamePronunciation = value;
    }

    public static boolean isShowParentNamePronunciation() {
        return showParentNamePronunciation;
    }

    public static void setAllowParentsToAttachPhoto(boolean value) {
        allowParentsToAttachPhoto = value;
    }

    public static boolean isAllowParentsToAttachPhoto() {
        return allowParentsToAttachPhoto;
    }

    public static void setForceOlrRegistration(boolean value) {
        forceOlrRegistration = value;
    }

    public static void setForceOlrRegistrationMessages(String value) {
        forceOlrRegistrationMessages = value;
    }

    /** The pending acknowledgements (AcknowledgmentData) the acknowledgement screen steps through. */
    public static List getSList() {
        return acknowledgmentList;
    }

    /** The picture pages being put together for an upload. */
    public static List getDocuments() {
        return documentPages;
    }

    public static boolean isSharingRestricted() {
        return sharingRestricted;
    }

    public static String getFooterText() {
        return footerText;
    }

    // Login, child list and module menu: the extra districts' child lists, the languages, the
    // ChildList answer's flags and the account-activation answers.
    static String firstExtraChildListXml;
    static String secondExtraChildListXml;
    static List languageList = new ArrayList();
    static schedule.LanguageResources languageResources;
    static boolean hasLanguageData;
    static String languageData = "";
    // GETSECURITYSTATUS: the district wants the credentials encrypted.
    static boolean secureMode;
    static String multiDnName = "";
    static String mpg = "";
    static String loginMessage = "";
    /**
     * Stored by setProgressDialog. dismissProgressDialog can close it whether or not it is null or
     * showing.
     */
    static ProgressDialog loginProgressDialog;
    static boolean parentVueNewAppEnabled;
    static boolean studentVueNewAppEnabled;
    static boolean usesNewApp;
    static boolean showSynergyMail;
    static boolean hasUnansweredDailySurveys;
    static boolean supportingDocumentUploadForOlr;
    static boolean reunificationMultiCheckIn;
    static boolean parentHasPhoto;
    static boolean gradeBookPassThrough;
    static boolean attendancePassThrough;
    static boolean calendarPassThrough;
    static boolean passThroughAuthenticationEnabled;
    static boolean classNotesEnabled;
    static boolean additionalStudentInfo;
    static boolean serverErrorAlertEnabled;
    static String myLogin = "";
    static int pendingSignatureCount;
    static int unreadMailCount;
    static String accountResultText = "";
    static String ackStatementTitle = "";
    static String ackStatementHtml = "";

    public static void setFirstExtraChildListXml(String xml) {
        firstExtraChildListXml = xml;
    }

    public static String getFirstExtraChildListXml() {
        return firstExtraChildListXml;
    }

    public static void setSecondExtraChildListXml(String xml) {
        secondExtraChildListXml = xml;
    }

    public static String getSecondExtraChildListXml() {
        return secondExtraChildListXml;
    }

    /** The languages the district offers (Language), shown by the language picker. */
    public static void setLanguageList(List list) {
        // Null becomes a new empty list, so getOptionList does not return null after this setter
        // runs.
        languageList = list == null ? new ArrayList() : list;
    }

    public static List getOptionList() {
        return languageList;
    }

    public static void setLanguageResources(schedule.LanguageResources resources) {
        languageResources = resources;
    }

    public static schedule.LanguageResources getLanguageResources() {
        return languageResources;
    }

    /** The ChildList answer carried the labels of the chosen language (LanguageData). */
    public static void setHasLanguageData(boolean value) {
        hasLanguageData = value;
    }

    public static void setLanguageData(String xml) {
        languageData = xml;
    }

    public static String getLanguageXml() {
        return languageData;
    }

    /** The labels the ChildList answer carried are applied before the child list opens. */
    public static boolean isPostLoginCheckRequired() {
        // Returns the flag stored by setHasLanguageData.
        return hasLanguageData;
    }

    /** Replaces the five XML entities by their characters. */
    public static String unescapeXml(String text) {
        // &amp; is replaced last, so a doubly escaped entity stays escaped once: "&amp;lt;"
        // becomes "&lt;", not "<". Null gives "". String.replace treats its arguments literally,
        // not as regex.
        if (text == null) {
            return "";
        }
        return text.replace("&lt;", "<").replace("&gt;", ">").replace("&quot;", "\"")
                .replace("&apos;", "'").replace("&amp;", "&");
    }

    public static void setSecureMode(boolean value) {
        secureMode = value;
    }

    /** Credentials are sent encrypted when the district asked for it (GETSECURITYSTATUS). */
    public static boolean isCredentialEncryptionEnabled() {
        return secureMode;
    }

    /** The multi-district database name entered with the district URL (MULTI_DIST_DB_NAME); "" for none. */
    public static void setMultiDistrictDbName(String name) {
        // Stores "" for null, so getMultiDnName returns a string once this has run.
        multiDnName = name == null ? "" : name;
    }

    public static String getMultiDnName() {
        return multiDnName;
    }

    /** The mpg value of the link that opened the app; "" when started otherwise. */
    public static void setMpg(String value) {
        // Stores "" for null, like setMultiDistrictDbName.
        mpg = value == null ? "" : value;
    }

    public static String getMpg() {
        return mpg;
    }

    public static void setMessage(String message) {
        loginMessage = message;
    }

    public static void setProgressDialog(ProgressDialog dialog) {
        loginProgressDialog = dialog;
    }

    /** A parms string for a token request: URL-encoded UTF-8 (the service decodes it). */
    public static String encodeParms(String parms) {
        try {
            // URLEncoder produces form encoding: spaces become '+' and reserved characters become
            // percent escapes, so "a b&c" becomes "a+b%26c". Every Java platform supports UTF-8,
            // so returning the raw text happens only if that charset lookup fails.
            return java.net.URLEncoder.encode(parms, "UTF-8");
        } catch (UnsupportedEncodingException e) {
            return parms;
        }
    }

    public static void setParentVueNewAppEnabled(boolean value) {
        parentVueNewAppEnabled = value;
    }

    public static void setStudentVueNewAppEnabled(boolean value) {
        studentVueNewAppEnabled = value;
    }

    public static void setUsesNewApp(boolean value) {
        usesNewApp = value;
    }

    public static void setShowSynergyMail(boolean value) {
        showSynergyMail = value;
    }

    public static void setHasUnansweredDailySurveys(boolean value) {
        hasUnansweredDailySurveys = value;
    }

    /** The daily survey opens over the child list while surveys are unanswered. */
    public static boolean shouldShowSurvey() {
        return hasUnansweredDailySurveys;
    }

    public static void setSupportingDocumentUploadForOlr(boolean value) {
        supportingDocumentUploadForOlr = value;
    }

    /** The child list shows the online-registration documents row. */
    public static boolean isOlrDocumentsEnabled() {
        return supportingDocumentUploadForOlr;
    }

    public static void setReunificationMultiCheckIn(boolean value) {
        reunificationMultiCheckIn = value;
    }

    public static void setParentHasPhoto(boolean value) {
        parentHasPhoto = value;
    }

    public static void setMyLogin(String value) {
        myLogin = value;
    }

    public static void setGradeBookPassThrough(boolean value) {
        gradeBookPassThrough = value;
    }

    /**
     * Returns gradeBookPassThrough. The attendance and calendar pairs below follow the same
     * pattern.
     */
    public static boolean isGradeBookWebView() {
        return gradeBookPassThrough;
    }

    public static void setAttendancePassThrough(boolean value) {
        attendancePassThrough = value;
    }

    public static boolean isAttendanceWebView() {
        return attendancePassThrough;
    }

    public static void setCalendarPassThrough(boolean value) {
        calendarPassThrough = value;
    }

    public static boolean isCalendarWebView() {
        return calendarPassThrough;
    }

    public static void setPassThroughAuthenticationEnabled(boolean value) {
        passThroughAuthenticationEnabled = value;
    }

    // The class notes module of the child picked last (ShowClassNotesModule of its Child element).
    public static boolean isClassNotesEnabled() {
        return classNotesEnabled;
    }

    public static void setClassNotesEnabled(boolean value) {
        classNotesEnabled = value;
    }

    public static boolean useAdditionalStudentInfoScreen() {
        return additionalStudentInfo;
    }

    /** RT_ERROR answers of background updates (device token, notification settings) are shown. */
    public static boolean isServerErrorAlertEnabled() {
        return serverErrorAlertEnabled;
    }

    /** Online registration is forced before the child list (ForceOLRRegistration). */
    public static boolean mustForceRegistration() {
        return forceOlrRegistration;
    }

    /** With no child listed, online registration opens when the district sent its messages. */
    public static boolean canForceRegistration() {
        // True only for a non-null, non-empty messages string. Null and "" give false, and any
        // text, even a single space, gives true.
        return forceOlrRegistrationMessages != null && forceOlrRegistrationMessages.length() > 0;
    }

    public static void setPendingSignatureCount(int count) {
        pendingSignatureCount = count;
    }

    public static int getPendingSignatureCount() {
        return pendingSignatureCount;
    }

    public static void setUnreadMailCount(int count) {
        unreadMailCount = count;
    }

    public static int getUnreadMailCount() {
        return unreadMailCount;
    }

    public static void setAccountResultText(String text) {
        accountResultText = text;
    }

    public static String getAccountResultText() {
        return accountResultText;
    }

    public static void setAckStatement(String title, String html) {
        // Sets title and HTML in one call, so the two getters return a matching pair.
        ackStatementTitle = title;
        ackStatementHtml = html;
    }

    public static String getAckStatementTitle() {
        return ackStatementTitle;
    }

    public static String getAckStatementHtml() {
        return ackStatementHtml;
    }
}
