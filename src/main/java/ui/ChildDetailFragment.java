/*
 * Builds a read-only detail screen for one child: onCreateView inflates the layout and fills in
 * the name, grade, school and a circular photo from the host activity's intent extras, then
 * records the server-status flag in AppUtils. It then parses the shared child-list XML. When that
 * yields at least one entry and AppUtils holds a DistrictEventList, its events are listed through
 * HtmlNoteAdapter. The host must be an EventsActivity, since the view setup casts to it. The Done
 * button finishes that activity, and the close button asks it to clear its stored events.
 */
package ui;

import android.content.Context;
import android.content.SharedPreferences;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.drawable.BitmapDrawable;
import android.os.Bundle;
import android.util.Base64;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import androidx.core.content.ContextCompat;
import androidx.fragment.app.Fragment;

import app.schedule.AppUtils;
import app.schedule.DistrictEventList;
import app.schedule.HtmlNoteAdapter;
import app.schedule.XmlResponseParser;

import com.JallaVex.ParentVUE.EventsActivity;

import resources.DrawableIds;
import resources.LayoutIds;
import resources.ResourceIds;

import java.util.List;

public class ChildDetailFragment extends Fragment {


    TextView titleView;
    TextView childNameView;
    TextView gradeView;
    TextView schoolView;
    ImageView photoView;
    Button doneButton;
    ListView messageList;
    ImageButton closeButton;
    Boolean serverOk;
    /**
     * Parser used once per view creation to turn the stored child-list XML into a list; only the
     * size of that list is used here.
     */
    XmlResponseParser dataClient = new XmlResponseParser();
    DistrictEventList selectedStudent = null;
    SharedPreferences prefs;


    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        View view = inflater.inflate(LayoutIds.childDetailLayout, container, false);

        EventsActivity eventsActivity = (EventsActivity) getActivity();
        // The button label comes from the "MY_LANGUAGE" preferences; when the "iOS_Done" key is
        // absent it falls back to the literal "Done".
        prefs = eventsActivity.getSharedPreferences("MY_LANGUAGE", Context.MODE_PRIVATE);
        String doneLabel = prefs.getString("iOS_Done", "Done");


        titleView = (TextView) view.findViewById(ResourceIds.headerId);
        childNameView = (TextView) view.findViewById(ResourceIds.childNameId);
        gradeView = (TextView) view.findViewById(ResourceIds.gradeId);
        schoolView = (TextView) view.findViewById(ResourceIds.schoolId);
        photoView = (ImageView) view.findViewById(ResourceIds.photoId);
        doneButton = (Button) view.findViewById(ResourceIds.doneId);
        messageList = (ListView) view.findViewById(ResourceIds.messageListId);
        closeButton = (ImageButton) view.findViewById(ResourceIds.closeId);


        // Reads the activity's intent extras rather than getArguments(), so these values must be
        // put on the Intent that started the host activity.
        final Bundle arguments = getActivity().getIntent().getExtras();

        childNameView.setText(arguments.getString("ChildName"));
        gradeView.setText("Grade:" + arguments.getString("Grade"));
        schoolView.setText(arguments.getString("OrgzName"));
        doneButton.setText(doneLabel);

        String imageStr = arguments.getString("Image");
        // An absent or empty "Image" extra selects the bundled default photo; otherwise the extra
        // is decoded as Base64 image bytes.
        if (imageStr != null && !imageStr.equalsIgnoreCase("")) {
            Bitmap bm;
            byte[] imageAsBytes = Base64.decode(imageStr, Base64.DEFAULT);
            bm = BitmapFactory.decodeByteArray(imageAsBytes, 0, imageAsBytes.length);
            photoView.setImageBitmap(AppUtils.getCircularBitmap(bm));
        } else {

            Bitmap defaultImg = ((BitmapDrawable) ContextCompat.getDrawable(getContext(), DrawableIds.defaultPhoto)).getBitmap();
            photoView.setImageBitmap(AppUtils.getCircularBitmap(defaultImg));
        }

        // getBoolean yields false when "serverStatus" is missing, and the value is pushed into
        // AppUtils so other code reading the shared status sees it.
        serverOk = arguments.getBoolean("serverStatus");
        AppUtils.setServerStatus(serverOk);

        List students = dataClient.parseContextList(AppUtils.getChildListXml(), eventsActivity);
        // The parsed list only gates the display; the events themselves come from the
        // DistrictEventList held by AppUtils, which may still be null.
        if (students.size() > 0) {

            DistrictEventList topObject = AppUtils.getDistrictEventList();

            if (topObject != null) {
                HtmlNoteAdapter adapter = new HtmlNoteAdapter(topObject.getEvents());
                messageList.setAdapter(adapter);

                registerForContextMenu(messageList);
            }
        }

        doneButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                getActivity().finish();
            }
        });

        closeButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                EventsActivity eventsActivity = (EventsActivity) getActivity();
                eventsActivity.clearStoredEvents();

            }
        });

        return view;
    }

}
