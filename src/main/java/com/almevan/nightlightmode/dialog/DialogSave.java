/*
 * Shows a modal dialog with a title field and two buttons, and hands the entered title to the
 * TileShareSave callback given at construction. Back press and outside touches cannot cancel it,
 * so the two buttons are the only way to close it.
 */
package com.almevan.nightlightmode.dialog;

import android.app.Dialog;
import android.content.Context;
import android.view.View;
import android.view.Window;
import android.widget.Button;
import android.widget.EditText;

import com.almevan.nightlightmode.R;
import com.almevan.nightlightmode.methor.TileShareSave;

public class DialogSave extends Dialog implements View.OnClickListener {

	private Button btnSave, btnClose;
	private TileShareSave mShareSave;
	private EditText edtTitle;

	public DialogSave(Context context, TileShareSave mShareSave) {
		super(context);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		getWindow().setBackgroundDrawableResource(R.drawable.dialog_background);
		getWindow().getAttributes().windowAnimations = R.style.DialogAnimation_2;
		setContentView(R.layout.dialog_save);

		setCanceledOnTouchOutside(false);
		setCancelable(false);

		this.mShareSave = mShareSave;

		initViews();
	}

	private void initViews() {
		edtTitle = (EditText) findViewById(R.id.edt_save);
		btnClose = (Button) findViewById(R.id.btn_close);
		btnSave = (Button) findViewById(R.id.btn_save);

		btnSave.setOnClickListener(this);
		btnClose.setOnClickListener(this);
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.btn_close:
			dismiss();
			break;
		case R.id.btn_save:
			// The text is trimmed before the callback gets it, so "  Night " arrives as "Night";
			// an empty field still calls sharetitle, with an empty string.
			mShareSave.sharetitle(edtTitle.getText().toString().trim());
			dismiss();
			break;
		default:
			break;
		}
	}

}
