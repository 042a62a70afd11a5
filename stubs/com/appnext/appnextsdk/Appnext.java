// Stand-in for the Appnext ad SDK, which no package registry here serves: ad services are not
// rebuilt. It shows no ads; it only keeps whether the bubble is shown.
package com.appnext.appnextsdk;

import android.content.Context;

public class Appnext {
	private boolean bubbleVisible;

	public Appnext(Context context) {
	}

	public void setAppID(String appId) {
	}

	public void showBubble() {
		bubbleVisible = true;
	}

	public void hideBubble() {
		bubbleVisible = false;
	}

	public boolean isBubbleVisible() {
		return bubbleVisible;
	}
}
