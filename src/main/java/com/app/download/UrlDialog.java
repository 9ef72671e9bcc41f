/*
 * Wraps an inflated open_url layout in an AlertDialog that asks for a URL, with an optional prompt
 * and pre-filled text. The setters return this for chaining and take effect on the views at once.
 * The dialog's OK button passes the typed text to the listener.
 */
package com.app.download;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import info.slice82cut.soediv.R;

public class UrlDialog {

	EditText urlInput;
	
	UrlListener listener;
	
	private TextView promptView;

	private View view;

	private Context context;

	/**
	 * Inflation happens at construction, so the setters can be called right away.
	 */
	public UrlDialog(LayoutInflater inflater) {
		inflateView(inflater, R.layout.open_url);
	}

	private void inflateView(LayoutInflater inflater, int layoutId) {
		context = inflater.getContext();
		// No parent is given because the dialog receives the view through setView.
		view = inflater.inflate(layoutId, null, false);
		promptView = (TextView) view.findViewById(R.id.prompt);
		urlInput = (EditText)view.findViewById(R.id.url);
	}

	public AlertDialog createDialog() {
		AlertDialog alert = createBuilder().create();
		alert.setCanceledOnTouchOutside(true);
		return alert;
	}

	public UrlDialog setPrompt(int title) {
		promptView.setText(title);
		return this;
	}

	public UrlDialog setListener(UrlListener listener) {
		this.listener = listener;
		return this;
	}
	
	/**
	 * Places the cursor after the pre-filled text; a 20-character URL puts it at index 20.
	 */
	public UrlDialog setUrl(CharSequence url) {
		urlInput.setText(url);
    	if (url != null) {
    		urlInput.setSelection(url.length());
    	}
		return this;
	}
	
	public AlertDialog.Builder createBuilder() {
		return new AlertDialog.Builder(context)
	        .setPositiveButton(context.getString(R.string.ok), new DialogInterface.OnClickListener() {
	            @Override
	            public void onClick(DialogInterface dialog, int whichButton) {
	                String url = urlInput.getText().toString();
	                // A listener must be set before OK is pressed; Cancel and outside touches only
	                // dismiss the dialog.
	                listener.onUrlEntered(url);
	            }
	        })
	        .setNegativeButton(context.getString(R.string.cancel),
	        		 new DialogInterface.OnClickListener() {
						@Override
						public void onClick(DialogInterface dialog, int which) {
						}
	        })
	        .setTitle(R.string.clipbox__url_dialog_title)
	        .setView(view)
		    .setCancelable(true);
  	}

}
