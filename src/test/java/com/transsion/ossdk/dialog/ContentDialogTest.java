/*
 * Opens ContentDialog.showWithButtons on a Robolectric activity. It checks that a given title is
 * shown and that the dialog uses the Ossdk dialog theme. With a very long body, the parent panel
 * must measure to exactly its maximum-height dimension plus its vertical padding. An empty title
 * hides the title view.
 */
package com.transsion.ossdk.dialog;

import android.app.Activity;
import android.view.ContextThemeWrapper;
import android.view.View;
import android.widget.TextView;

import com.cylerex.boxmessage.R;
import com.cylerex.messagebox.AppTest;
import com.transsion.ossdk.OssdkResources;
import com.transsion.ossdk.OssdkResources.IdRes;

import org.junit.Test;
import org.robolectric.Robolectric;

import static org.junit.Assert.assertEquals;

/** The texts and the buttons' clicks are checked through NotificationGuideTest. */
public class ContentDialogTest extends AppTest {

    @Test
    public void titleShowsOnlyWhenGivenAndWindowIsCapped() {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        // Replacing each of the 400 NUL chars gives 400 lines of "line".
        String longText = new String(new char[400]).replace("\0", "line\n");
        // Both click listeners are null; clicks are covered elsewhere.
        ContentDialog titled = ContentDialog.showWithButtons(activity, "Title", longText, "Later", "Settings", null, null);
        assertEquals("Title", ((TextView) titled.findViewById(IdRes.talpaossdk_dialog_title)).getText().toString());
        assertEquals(R.style.CylerexOssdk_Theme_Dialog, OssdkResources.StyleRes.CylerexOssdk_Theme_Dialog);
        assertEquals(OssdkResources.StyleRes.CylerexOssdk_Theme_Dialog,
                ((ContextThemeWrapper) titled.getContext()).getThemeResId());

        View panel = titled.findViewById(IdRes.parentPanel);
        // With an exact width of 720 and no height limit from the parent, only the dialog's own
        // cap can hold the height down.
        panel.measure(View.MeasureSpec.makeMeasureSpec(720, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED));
        int cap = activity.getResources().getDimensionPixelSize(OssdkResources.DimenRes.talpaossdk_dialog_max_height)
                + panel.getPaddingTop() + panel.getPaddingBottom();
        assertEquals(cap, panel.getMeasuredHeight());

        // An empty title string counts as no title.
        ContentDialog untitled = ContentDialog.showWithButtons(activity, "", "Body", "Later", "Settings", null, null);
        assertEquals(View.GONE, untitled.findViewById(IdRes.talpaossdk_dialog_title).getVisibility());
    }
}
