// Stand-in for the QQ Connect SDK (com.tencent.tauth), which no registry serves: only the members
// this project calls.
package com.tencent.tauth;

import org.json.JSONObject;

/** Callbacks arrive on the main thread. */
public interface IUiListener {

	void onComplete(JSONObject response);

	void onError(UiError error);

	void onCancel();
}
