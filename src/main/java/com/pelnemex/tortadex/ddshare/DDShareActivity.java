/*
 * Declares an activity that adds nothing of its own, so all its behavior comes from
 * `DDShareBaseActivity`.
 */
package com.pelnemex.tortadex.ddshare;

import com.pelnemex.auth.ui.activity.DDShareBaseActivity;

public class DDShareActivity extends DDShareBaseActivity {

}
