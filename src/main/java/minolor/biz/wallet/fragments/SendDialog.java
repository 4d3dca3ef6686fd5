package minolor.biz.wallet.fragments;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;

import java.io.File;

import minolor.biz.wallet.AppUtils;
import minolor.biz.wallet.R;

/**
 * Tells where an exported file was written and offers to share it.
 */
public class SendDialog {

	private Context context;
	private File file;

	public SendDialog(Context ctx, File mFile) {
		context = ctx;
		file = mFile;
	}

	public void createShowDialog() {
		AlertDialog.Builder builder = new AlertDialog.Builder(context);
		builder.setIcon(android.R.drawable.ic_dialog_info);
		builder.setTitle(R.string.succ_export_csv_alert)
				.setMessage(context.getString(R.string.csv_hint_file) + "\n" + file.getAbsolutePath())
				.setCancelable(true)
				.setPositiveButton(R.string.send_file, new DialogInterface.OnClickListener() {

					@Override
					public void onClick(DialogInterface dialog, int id) {
						AppUtils.shareFileContent(context, file);
					}

				});
		builder.setNegativeButton(android.R.string.cancel, new DialogInterface.OnClickListener() {
			@Override
			public void onClick(DialogInterface dialog, int id) {
				dialog.cancel();
			}
		});
		builder.create().show();
	}
}
