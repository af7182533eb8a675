package com.JallaVex.ParentVUE;

import android.app.Activity;

/**
 * The child list that login opens: one row per child (StudentListAdapter), with its modules,
 * messages, mail, events, absences and meetings.
 */
public class StudentListActivity extends Activity {
}
