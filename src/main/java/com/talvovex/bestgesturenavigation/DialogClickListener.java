/*
 * Abstract base for dialog button listeners; subclasses supply onClick.
 */
package com.talvovex.bestgesturenavigation;

import android.content.DialogInterface;

abstract class DialogClickListener implements DialogInterface.OnClickListener {
}
