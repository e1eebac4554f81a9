/*
 * A TextView that reports itself focused at all times, whether or not it actually holds focus.
 */
package com.android.cdpcloud.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.TextView;

public class CdpTextView extends TextView{

	public CdpTextView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	@Override
	public boolean isFocused() {  
        return true;    
	} 
}
