// Stand-in for the Firebase Unity messaging activity: a plain Activity.
package com.google.firebase;

import android.app.Activity;

/**
 * Empty here, unlike Firebase's class, which extends UnityPlayerActivity.
 */
public class MessagingUnityPlayerActivity extends Activity {
}
