/*
 * Builds a variable-length student profile for a list view. The constructor walks the rows in
 * display order: it stores each row's position in an int field, appends its label to rows and
 * advances rowCount, so rows.size() and rowCount stay equal. The optional home-room rows and the
 * contact, locker and bus sections are added only when there is data for them. getView reverses
 * the mapping: it tests the list ranges and section headers first, then falls back to a
 * label/value row whose value and tap action (map, mail or phone) depend on which stored position
 * matches.
 */
package app.schedule;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.Fendanix.Modules.SynergyMail.SynergyMailUtils;
import mail.MailType;
import com.JallaVex.ParentVUE.StudentInfoActivity;

import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

import resources.ResourceIds;
import resources.DrawableIds;
import resources.LayoutIds;
import resources.ViewIds;

public class StudentInfoAdapter extends BaseAdapter {
    
	/**
	 * Each of these fields holds the position of one row, or -1 when that row is absent; positions
	 * are never negative, so a -1 never matches in getView.
	 */
	int nameRow = -1;
    int idRow = -1;
    int schoolRow = -1;
    int middleNameRow = -1;
    int birthdateRow = -1;
    int emailRow = -1;
    int phoneRow = -1;
    int mobileRow = -1;
    int addressRow = -1;
    int cityRow = -1;
    int counselorRow = -1;
    int homeRoomRow = -1;
    int teacherRow = -1;
    int guardianRow = -1;
    int zipRow = -1;
    int stateRow = -1;
    int ethnicityRow = -1;
    int genderRow = -1;
    int languageRow = -1;
    int emergencyRow = -1;
    int busRow = -1;
    int transportRow = -1;
    int lunchRow = -1;
    int notesRow = -1;
    int registrationRow = -1;
    int contactsHeaderRow = -1;
    int contactsFirstRow = -1;
    int courseHeaderRow = -1;
    int coursesFirstRow = -1;
    int busHeaderRow = -1;
    int busFirstRow = -1;

    /**
     * Next free position while the constructor runs, and afterwards the total returned by
     * getCount.
     */
    int rowCount = 0;

	List rows;
	/**
	 * These lists size their sections here and supply the row data in getView, where the index is
	 * position minus the section's first row; each must be non-null, since size() is called on it
	 * in both places.
	 */
	List contacts;	
	List courses;
    List busAssignments;
	
	StudentInfoActivity activity;
	
	StudentRecord student;

	public StudentInfoAdapter(StudentInfoActivity activity, int resourceID, final StudentRecord student) {
		super();
		rows = new ArrayList();


		this.student = student;
		this.activity = activity;

        // The fixed rows take positions 0 to 12; for example idRow is 1 with the studentName
        // label, and emailRow is 5 with the homeAddress label.
        nameRow = rowCount;
        rows.add(activity.studentInfoTitle);
        idRow = ++rowCount;
		rows.add(activity.studentName);
		schoolRow = ++rowCount;		
		rows.add(activity.permId);
		notesRow = ++rowCount;
		rows.add(activity.gender);
		birthdateRow = ++rowCount;
		rows.add(activity.grade);
		emailRow = ++rowCount;
		rows.add(activity.homeAddress);
		phoneRow = ++rowCount;
		rows.add(activity.lastNameGoesBy);
		mobileRow = ++rowCount;
		rows.add(activity.nickName);
		addressRow = ++rowCount;
		rows.add(activity.birthDate);
		cityRow = ++rowCount;
		rows.add(activity.email);
		counselorRow = ++rowCount;
		rows.add(activity.phone);
		homeRoomRow = ++rowCount;
		rows.add(activity.homeLanguage);
		teacherRow = ++rowCount;
		rows.add(activity.currentSchool);

        // Closes the fixed block: rowCount is now 13, the first position after teacherRow.
        rowCount++;

        // Each optional row takes the next position only when its value is non-empty, shifting all
        // later rows; with only a home room, stateRow is 13 and ethnicityRow 14. These getters
        // must return non-null strings.
        if (student.getHomeRoomTch().length() > 0) {
            guardianRow = rowCount;
                rows.add(activity.homeRoomTeacher);
                    rowCount++;
            }

            if (student.getHomeRoomTchEMail().length() > 0) {
                zipRow = rowCount;
                rows.add(activity.homeRoomTeacherEmail);
                rowCount++;
            }

            if (student.getHomeRoom().length() > 0) {
                stateRow = rowCount;
                rows.add(activity.homeRoom);
                rowCount++;
            }


        // Eight more rows follow: with all three optional rows present they fill 16 to 23, with
        // none 13 to 20. registrationRow in this block is drawn as a section header, not as a
        // value row.
        ethnicityRow = rowCount;
        rows.add(activity.counselorName);
        registrationRow = ++rowCount;
        rows.add(activity.documentsLabel);
        genderRow = ++rowCount;
        rows.add(activity.physicianName);
        languageRow = ++rowCount;
        rows.add(activity.hospitalName);
        emergencyRow = ++rowCount;
        rows.add(activity.hospitalPhone);
        busRow = ++rowCount;
        rows.add(activity.dentistName);
        transportRow = ++rowCount;
        rows.add(activity.dentistOffice);
        lunchRow = ++rowCount;
        rows.add(activity.dentistPhone);



        // Same closing step; rowCount again equals rows.size().
        rowCount++;


		// The header takes the current position and the contacts follow it: header 21 with two
		// contacts gives contactsFirstRow 22, rows 22 and 23, and rowCount 24.
		contacts = student.emergencyContacts;
		if (contacts.size() > 0) {
			rows.add(activity.lockerInfoLabel);
			contactsHeaderRow = rowCount;
			contactsFirstRow = ++rowCount;
			
	        // One entry per contact keeps rows.size() equal to rowCount so getItem stays in range;
	        // getView draws these positions from the EmergencyContact, so this text is reached
	        // only through getItem.
	        for (EmergencyContact c : (List<EmergencyContact>) contacts) {
	        	rows.add(activity.lockerInfoLabel + ": " + rowCount);
	        	rowCount++;
	        }
			
		}
		
		// The locker section uses the same header-then-items layout and starts right after the
		// contacts, or at the contacts' place when that list is empty.
		courses = student.lockerInfoRecords;		
		if (courses.size() > 0) {
			rows.add(activity.lockerInfo);
			courseHeaderRow = rowCount;
			coursesFirstRow = ++rowCount;
			
	        for (CourseEntry c : (List<CourseEntry>) courses) {
	        	rows.add(activity.lockerInfo + ": " + rowCount);
	        	rowCount++;
	        }
			
		}

        busAssignments = student.studentBusAssignments;
        // Added only when the flag is set and the list has items; otherwise busFirstRow stays -1,
        // which getView relies on because it tests the list size without the flag.
        if (student.isShowStudentBusAssignmentInfo()) {
            if (busAssignments.size() > 0) {
                rows.add("Student Bus Assignment");
                busHeaderRow = rowCount;
                busFirstRow = ++rowCount;

                for (DataEntry c : (List<DataEntry>) busAssignments) {
                    rows.add("Student Bus Assignment:" + rowCount);
                    rowCount++;
                }
            }
        }

	}

    /**
     * Marks the row with a map pin and a clickable background; a tap opens the address through a
     * geo: query in the Maps app when isGoogleMapsInstalled is true, or else a maps web page. Both
     * intents set FLAG_ACTIVITY_NEW_TASK.
     */
    private void openMap(String address, ImageView image, RelativeLayout background) {
        image.setVisibility(View.VISIBLE);
        image.setBackgroundResource(DrawableIds.map_pin);
        background.setBackgroundResource(DrawableIds.clickable_row_bg);

        final String mapAddress = address;

        background.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                if (isGoogleMapsInstalled()) {
                    // Uri.encode percent-encodes the address, so "A B" becomes "A%20B" in the
                    // query.
                    String uri = String.format(Locale.ENGLISH, "geo:0,0?q=%s", Uri.encode(mapAddress));
                    Intent q = new Intent(android.content.Intent.ACTION_VIEW, Uri.parse(uri));
                    q.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                    activity.startActivity(q);
                } else {
                    // Google Maps not installed
                    // Open the Google Maps website
                    // instead

                    String uri = "http://maps.google.com/maps?saddr=&daddr=" + Uri.encode(mapAddress);
                    Intent q = new Intent(android.content.Intent.ACTION_VIEW, Uri.parse(uri));
                    q.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                    activity.startActivity(q);
                }
            }
        });
    }

     /**
      * Checked at tap time, so an install made after the list was drawn still counts.
      */
     public boolean isGoogleMapsInstalled() {
        boolean isMapsInstalled = false;

        try {
            ApplicationInfo info = activity.getPackageManager().getApplicationInfo("com.google.android.apps.maps", 0 );
            // True only when the package is found and enabled; a missing package throws
            // NameNotFoundException, which leaves the result false.
            isMapsInstalled = info.enabled;
        } catch( PackageManager.NameNotFoundException e ) {
            // nothing
        }

        return isMapsInstalled;
    }


    @Override
    public int getCount() {
        // Equals rows.size() after the constructor, so every position the list asks for is valid
        // for getItem.
        return rowCount;
    }

    @Override
    public Object getItem(int position) {
        return rows.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {

        // convertView is never reused: each call inflates a fresh layout for the kind of row at
        // this position, so no icon or click listener carries over from an earlier row.
        View v;
        ImageView image;
        TextView title;
        TextView description;

        // The size test and the -1 test keep an absent section from matching; contactsFirstRow 22
        // with two contacts covers positions 22 and 23 only.
        if (contacts.size() > 0)
            if (position >= contactsFirstRow && contactsFirstRow != -1)
                if (position < contactsFirstRow + contacts.size()) {

                    EmergencyContact record = (EmergencyContact)contacts.get(position - contactsFirstRow);


                    LayoutInflater vi = (LayoutInflater) parent.getContext().getSystemService(Context.LAYOUT_INFLATER_SERVICE);
                    v = vi.inflate(LayoutIds.emergency_contact_row, null);

                    Context context = parent.getContext();

                    TextView contactTitleName = (TextView) v.findViewById(ViewIds.ceTitle);

                    TextView contactName = (TextView) v.findViewById(ViewIds.ceText);
                    TextView relationship = (TextView) v.findViewById(ViewIds.relTitleText);
                    TextView homePhone = (TextView) v.findViewById(ViewIds.HomePhoneText);
                    TextView contactPhone = (TextView) v.findViewById(ViewIds.ContactPhoneTxt);
                    TextView workPhone = (TextView) v.findViewById(ViewIds.OtherPhoneText);
                    TextView mobilePhone = (TextView) v.findViewById(ViewIds.MobilePhoneText);

                    TextView HomePhoneTitle = (TextView) v.findViewById(ViewIds.HomePhoneTitle);
                    TextView OtherPhoneTitle = (TextView) v.findViewById(ViewIds.OtherPhoneTitle);
                    TextView ContactPhoneTitle = (TextView) v.findViewById(ViewIds.ContactPhoneTitle);
                    TextView MobilePhoneTitle = (TextView) v.findViewById(ViewIds.MobilePhoneTitle);

                    // Phone captions come from the "MY_LANGUAGE" preferences, with English
                    // defaults when a key is missing.
                    SharedPreferences prefs = context.getSharedPreferences("MY_LANGUAGE", Context.MODE_PRIVATE);
                    String m_HomePhone = prefs.getString("iOS_HomePhone", "Home Phone");
                    String m_WorkPhone = prefs.getString("iOS_WorkPhone", "Work Phone");
                    String m_OtherPhone = prefs.getString("iOS_OtherPhone", "Other Phone");
                    String m_MobilePhone = prefs.getString("MobilePhone", "Mobile Phone");



                    // Numbering is 1-based within the section: position 23 with contactsFirstRow
                    // 22 is contact index 1 and reads "<emailLabel> 2: ".
                    contactTitleName.setText(activity.emailLabel + " " + (position - contactsFirstRow + 1) + ": ");

                    contactName.setText(record.getName());
                    relationship.setText(record.getRelationship());
                    homePhone.setText(record.getHomePhone());
                    workPhone.setText(record.getWorkPhone());
                    contactPhone.setText(record.getOtherPhone());
                    mobilePhone.setText(record.getAltPhone());


                    // Each caption pairs with a value set above: OtherPhoneTitle labels the work
                    // phone, ContactPhoneTitle the other phone and MobilePhoneTitle the alt phone.
                    HomePhoneTitle.setText(m_HomePhone + ": ");
                    OtherPhoneTitle.setText(m_WorkPhone + ": ");
                    ContactPhoneTitle.setText(m_OtherPhone + ": ");
                    MobilePhoneTitle.setText(m_MobilePhone + ": ");


                    return v;

                }
        if (courses.size() > 0)
             if (position >= coursesFirstRow && coursesFirstRow != -1)
                    if (position < coursesFirstRow + courses.size()) {

                        CourseEntry t = (CourseEntry)courses.get(position - coursesFirstRow);

                        LayoutInflater vi = (LayoutInflater) parent.getContext().getSystemService(Context.LAYOUT_INFLATER_SERVICE);
                        v = vi.inflate(LayoutIds.locker_info_row, null);


                        Context context = parent.getContext();

                        TextView titleLabel = (TextView) v.findViewById(ViewIds.CourseTitle);



                        TextView LocationTextView = (TextView) v.findViewById(ViewIds.LocationTitle);
                        TextView VerticalLocationTextView = (TextView) v.findViewById(ViewIds.VerticalLocationTitle);
                        TextView CombinationTextView = (TextView) v.findViewById(ViewIds.CombinationTitle);

                        TextView LocationTitleTextView = (TextView) v.findViewById(ViewIds.LocationTitleTitle);
                        TextView VerticalLocationTitleTextView = (TextView) v.findViewById(ViewIds.VerticalLocationTitleTitle);
                        TextView CombinationTitleTextView = (TextView) v.findViewById(ViewIds.CombinationTitleTitle);


                        SharedPreferences prefs = context.getSharedPreferences("MY_LANGUAGE", Context.MODE_PRIVATE);
                        String m_LocationHeading = prefs.getString("iOS_LocationHeading", "Location");
                        String m_VerticalLocation = prefs.getString("iOS_VerticalLocation", "Vertical Location");
                        String m_CombinationHeading = prefs.getString("iOS_CombinationHeading", "Combination");



                        // Shows "name - code", or just the name when code is empty; code,
                        // location, verticalLocation and combination must be non-null, since
                        // length() is called on each.
                        if (t.code.length() > 0)
                            titleLabel.setText(t.name + " - " + t.code);
                        else
                            titleLabel.setText(t.name);

                         // An empty part hides both its caption and its value as INVISIBLE, so the
                         // row keeps its height and the other parts keep their places.
                         if (t.location.length() > 0) {
                            LocationTextView.setText(t.location);
                            LocationTitleTextView.setVisibility(View.VISIBLE);
                        } else {
                            LocationTitleTextView.setVisibility(View.INVISIBLE);
                            LocationTextView.setVisibility(View.INVISIBLE);
                        }


                        if (t.verticalLocation.length() > 0) {
                            VerticalLocationTextView.setText(t.verticalLocation);
                            VerticalLocationTitleTextView.setVisibility(View.VISIBLE);
                        } else {
                            VerticalLocationTitleTextView.setVisibility(View.INVISIBLE);
                            VerticalLocationTextView.setVisibility(View.INVISIBLE);
                        }


                         if (t.combination.length() > 0) {
                             CombinationTextView.setText(t.combination);
                             CombinationTitleTextView.setVisibility(View.VISIBLE);

                         } else {
                             CombinationTitleTextView.setVisibility(View.INVISIBLE);
                             CombinationTextView.setVisibility(View.INVISIBLE);

                         }


                        // Captions are set even when hidden, so they need no handling in the
                        // visibility branches above.
                        LocationTitleTextView.setText(m_LocationHeading);
                        VerticalLocationTitleTextView.setText(m_VerticalLocation);
                        CombinationTitleTextView.setText(m_CombinationHeading);

                        return v;

                    }

        // Headers are tested after the list ranges; no range includes its own header, because each
        // section's first row is its header plus one.
        if (position == nameRow) {
            LayoutInflater vi = (LayoutInflater) parent.getContext().getSystemService(Context.LAYOUT_INFLATER_SERVICE);
            v = vi.inflate(LayoutIds.section_header, null);

            TextView sectionHeading = (TextView)v.findViewById(ViewIds.TXT);
            sectionHeading.setText(activity.studentInfoTitle);

            return v;
        }

        if (contactsHeaderRow == position) {
            LayoutInflater vi = (LayoutInflater) parent.getContext().getSystemService(Context.LAYOUT_INFLATER_SERVICE);
            v = vi.inflate(LayoutIds.section_header, null);

            TextView sectionHeading = (TextView)v.findViewById(ViewIds.TXT);
            sectionHeading.setText(activity.lockerInfoLabel);

            return v;
        }

        if (courseHeaderRow == position) {
            LayoutInflater vi = (LayoutInflater) parent.getContext().getSystemService(Context.LAYOUT_INFLATER_SERVICE);
            v = vi.inflate(LayoutIds.section_header, null);

            TextView sectionHeading = (TextView)v.findViewById(ViewIds.TXT);
            sectionHeading.setText(activity.lockerInfo);

            return v;
        }

        // registrationRow gets the documentsLabel as a section header, not a value row.
        if (registrationRow == position) {
            LayoutInflater vi = (LayoutInflater) parent.getContext().getSystemService(Context.LAYOUT_INFLATER_SERVICE);
            v = vi.inflate(LayoutIds.section_header, null);

            TextView sectionHeading = (TextView)v.findViewById(ViewIds.TXT);
            sectionHeading.setText(activity.documentsLabel);

            return v;
        }

        if (busHeaderRow == position) {
            LayoutInflater vi = (LayoutInflater) parent.getContext().getSystemService(Context.LAYOUT_INFLATER_SERVICE);
            v = vi.inflate(LayoutIds.section_header, null);

            TextView sectionHeading = (TextView)v.findViewById(ViewIds.TXT);
            sectionHeading.setText("Student Bus Assignment");

            return v;
        }


        // Tested after the bus header; the -1 test keeps bus rows from showing when the flag hid
        // the section, even if the list has items.
        if (busAssignments.size() > 0)
            if (position >= busFirstRow && busFirstRow != -1)
                if (position < busFirstRow + busAssignments.size()) {

                    DataEntry t = (DataEntry)busAssignments.get(position - busFirstRow);

                    LayoutInflater vi = (LayoutInflater) parent.getContext().getSystemService(Context.LAYOUT_INFLATER_SERVICE);
                    v = vi.inflate(LayoutIds.bus_assignment_row, null);


                    Context context = parent.getContext();

                    TextView titleLabel = (TextView) v.findViewById(ViewIds.BusAssignmentTitle);

                    TextView HintTextView = (TextView) v.findViewById(ViewIds.LocationTitle);
                    TextView DescriptionTextView = (TextView) v.findViewById(ViewIds.BusAssignmentDescription);

                    // For example, value "7" and label "AM" give "7 - AM"; description and code
                    // are joined the same way below.
                    titleLabel.setText(t.getValue() + " - " + t.getLabel());
                    HintTextView.setText(t.getHint());
                    DescriptionTextView.setText(t.getDescription() + " - " + t.getCode());


                    return v;

                }

        StudentRecord record = student;

        // Every other position is a label/value row; its image starts INVISIBLE and is shown only
        // for rows given a tap action.
        LayoutInflater vi = (LayoutInflater) parent.getContext().getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        v = vi.inflate(LayoutIds.student_info_row, null);

        image = (ImageView) v.findViewById(ViewIds.Image1);
        image.setVisibility(View.INVISIBLE);

        title = (TextView) v.findViewById(ViewIds.LeftText);
        title.setText((CharSequence) rows.get(position));

        description = (TextView) v.findViewById(ViewIds.RightText);

        RelativeLayout background = (RelativeLayout) v.findViewById(ViewIds.infoRowBackground);


        // Each branch compares against a stored position; a -1 field never matches, so absent
        // optional rows are skipped, and a position matching no branch keeps an empty value.
        String rightStr = "";
        if (position == idRow) {
            rightStr = record.getFormattedName();
        } else if (position == schoolRow) {
            rightStr = record.getPermId();
         } else if (position == birthdateRow) {
                rightStr = record.getGrade();
        } else if (position == emailRow) {
            rightStr = record.getAddress();
            // The address row becomes a map link even when the address is empty, while the mail
            // and phone rows below need non-empty text first.
            openMap(rightStr, image, background);
        } else if (position == phoneRow) {
            rightStr = record.getLastNameGoesBy();
        } else if (position == mobileRow) {
            rightStr = record.getNickName();
        } else if (position == addressRow) {
            rightStr = record.getBirthDate();
        } else if (position == cityRow) {
            // cityRow shows the student's email; a tap launches a mailto intent, with no fallback
            // when the launch fails.
            rightStr = record.getEMail();
            if (rightStr.length() > 0) {
                image.setVisibility(View.VISIBLE);
                background.setBackgroundResource(DrawableIds.clickable_row_bg);

                background.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {

                        SynergyMailUtils.launchEmail(activity, MailType.MailTo, record.getEMail());
                    }
                });
            }
        } else if (position == counselorRow) {
            // The tap passes the shown number to callPhoneNumber, so the text on screen is exactly
            // what is dialed.
            rightStr = record.getPhone();
            if (rightStr.length() > 0) {
                image.setVisibility(View.VISIBLE);
                image.setBackgroundResource(DrawableIds.phone_icon);
                background.setBackgroundResource(DrawableIds.clickable_row_bg);

                final String numberToCall = rightStr;

                background.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        AppUtils.callPhoneNumber(numberToCall, activity);
                    }
                });
            }
        }  else if (position == homeRoomRow) {
            rightStr = record.getHomeLanguage();
        } else if (position == teacherRow) {
            rightStr = record.getCurrentSchool();
        } else if (position == guardianRow) {
            rightStr = record.getHomeRoomTch();
        } else if (position == zipRow) {
            rightStr = record.getHomeRoomTchEMail();
            if (rightStr.length() > 0) {
                image.setVisibility(View.VISIBLE);
                background.setBackgroundResource(DrawableIds.clickable_row_bg);

                background.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {

                        // When launchEmail returns false, the in-app composer opens; true here and
                        // false in the counselor branch are the only differences between the two
                        // fallback calls.
                        if (!SynergyMailUtils.launchEmail(activity, AppUtils.getMailType(), record.getHomeRoomTchEMail())) {
                            activity.openComposeMail(record, "", true);

                        }
                    }
                });
            }
        } else if (position == stateRow) {
            rightStr = record.getHomeRoom();
        } else if (position == ethnicityRow) {
            // The icon and tap depend on the counselor's name being non-empty, while the tap mails
            // getCounselorEmail().
            rightStr = record.getCounselorName();
            if (rightStr.length() > 0) {
                image.setVisibility(View.VISIBLE);
                background.setBackgroundResource(DrawableIds.clickable_row_bg);

                background.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        if (!SynergyMailUtils.launchEmail(activity, AppUtils.getMailType(), record.getCounselorEmail())) {
                            activity.openComposeMail(record, "", false);

                        }
                    }
                });
            }
        } else if (position == genderRow) {
            rightStr = record.getPhysicianName();
        } else if (position == languageRow) {
            rightStr = record.getPhysicianHospital();
        } else if (position == emergencyRow) {

            // For example, phone "123" and extension "4" give "123  Ext: 4", and that combined
            // string is what callPhoneNumber receives; the action needs a non-empty phone, the
            // extension is optional.
            if (record.getPhysicianExtn().length() > 0)
                rightStr = record.getPhysicianPhone() + "  Ext: " + record.getPhysicianExtn();
                else
                rightStr = record.getPhysicianPhone();



            if (record.getPhysicianPhone().length() > 0) {
                image.setVisibility(View.VISIBLE);
                image.setBackgroundResource(DrawableIds.phone_icon);
                background.setBackgroundResource(DrawableIds.clickable_row_bg);

                final String numberToCall = rightStr;

                background.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        AppUtils.callPhoneNumber(numberToCall, activity);
                    }
                });
            }
        } else if (position == busRow) {
            rightStr = record.getDentistName();
        } else if (position == transportRow) {
            rightStr = record.getDentistOffice();
        } else if (position == lunchRow) {


            // Same phone and extension rule as the physician row, applied to the dentist's
            // numbers.
            if (record.getDentistExtn().length() > 0)
                rightStr = record.getDentistPhone() + "  Ext: " + record.getDentistExtn();
            else
                rightStr = record.getDentistPhone();



            if (record.getDentistPhone().length() > 0) {
                image.setVisibility(View.VISIBLE);
                image.setBackgroundResource(DrawableIds.phone_icon);
                background.setBackgroundResource(DrawableIds.clickable_row_bg);

                final String numberToCall = rightStr;

                background.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        AppUtils.callPhoneNumber(numberToCall, activity);
                    }
                });
            }
        }   else if (position == notesRow) {
            // notesRow, position 3, shows the gender value.
            rightStr = record.getGender();

        }
        // Only the right-hand view gets the value; the left text was already set from rows.
        description.setText(rightStr);

        return v;
    }
}
