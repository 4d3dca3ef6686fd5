/*
 * Builds a plain-text report of one opened camera's settings and shows it in a full-screen screen.
 * startCameraInfo has getCameraParams render the report from the camera's parameters. It then
 * passes the text to this activity as an intent extra under Constants.CAMERA_INFO, and onCreate
 * puts it into a read-only EditText. The report is built in sections, each inside its own try, so
 * a failing query drops just that section's remaining text, or writes N/A for zoom, and the
 * sections after it still run. A null camera gives an empty report, and then no activity is
 * started.
 */
package minolor.biz.wallet.camera;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.ImageFormat;
import android.hardware.Camera;
import android.os.Build;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.Window;
import android.view.WindowManager;
import android.widget.EditText;

import java.util.ArrayList;
import java.util.List;

import minolor.biz.wallet.Constants;
import minolor.biz.wallet.R;

public class CameraInfoActivity extends Activity {
    private EditText mTextView;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (getIntent() == null) {
            finish();
        }
        getWindow().addFlags(
                WindowManager.LayoutParams.FLAG_FULLSCREEN);
        // Android requires requestWindowFeature to run before setContentView; it throws if content
        // has already been set.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.camera_info_scroll);
        mTextView = (EditText) findViewById(R.id.cameraInfoTextView);
        // These four calls make the EditText display-only: it gets no focus, no cursor and no
        // clicks, so the report can be scrolled but not edited.
        mTextView.setFocusable(false);
        mTextView.setFocusableInTouchMode(false);
        mTextView.setClickable(false);
        mTextView.setCursorVisible(false);
        // Without the extra, the text field is left as the layout defines it.
        if (getIntent().hasExtra(Constants.CAMERA_INFO)) {
            mTextView.setText(getIntent().getExtras().getString(Constants.CAMERA_INFO));
        }
    }

    /**
     * Each section is appended as a string concatenation in a fixed order: facing, picture sizes,
     * preview sizes, zoom, flash, white balance, focus, formats, scene modes. NewApi is suppressed
     * because the Camera.CameraInfo calls are guarded by the SDK_INT check below.
     */
    @SuppressLint("NewApi")
    private static String getCameraParams(Context ctx, Camera cam,
                                          int cameraId) {
        String mCameraStrParams;
        // An empty string is the signal startCameraInfo uses to show nothing.
        if (cam == null) {
            mCameraStrParams = "";
        } else {
            mCameraStrParams = "\n";
            Camera.Parameters parameters = cam.getParameters();
            // Camera.CameraInfo and Camera.getCameraInfo exist only from API level 9, hence the
            // greater-than-8 check; on older devices the facing header is skipped.
            if (Build.VERSION.SDK_INT > 8) {
                try {
                    Camera.CameraInfo cameraInfo = new Camera.CameraInfo();
                    Camera.getCameraInfo(cameraId, cameraInfo);
                    // orientation is in degrees, so a back camera with orientation 90 yields "Back
                    // camera (90°)". Facing values other than back or front add no header.
                    if (cameraInfo.facing == Camera.CameraInfo.CAMERA_FACING_BACK) {
                        mCameraStrParams = mCameraStrParams + "Back camera ("
                                + cameraInfo.orientation + "\u00B0)\n\n";
                    } else if (cameraInfo.facing == Camera.CameraInfo.CAMERA_FACING_FRONT) {
                        mCameraStrParams = mCameraStrParams + "Front camera ("
                                + cameraInfo.orientation + "\u00B0)\n\n";
                    }
                } catch (Exception e) {/* ignore */
                }
            }

            // The label is written before the query, so if getPictureSize throws, the line is left
            // with no value.
            mCameraStrParams = mCameraStrParams + "Current Picture Size: ";
            try {
                Camera.Size mPS = parameters.getPictureSize();
                mCameraStrParams = mCameraStrParams + mPS.width + "x"
                        + mPS.height;
            } catch (Exception e) {/* ignore */
            }

            mCameraStrParams = mCameraStrParams
                    + "\nSupported Picture Sizes:\n";
            try {
                // Entries are numbered from 1 by indexOf. For [640x480, 320x240] this gives "1 |
                // 640x480" and "2 | 320x240". The list is de-duplicated first, so every size
                // appears only once.
                List<Camera.Size> mSizes = getNoDuplicateList(parameters
                        .getSupportedPictureSizes());
                for (Camera.Size mSize : mSizes) {
                    mCameraStrParams = mCameraStrParams
                            + (mSizes.indexOf(mSize) + 1) + " | "
                            + mSize.width + "x" + mSize.height + "\n";
                }
            } catch (Exception e) {/* ignore */
            }

            try {
                Camera.Size mPS = parameters.getPreviewSize();
                mCameraStrParams = mCameraStrParams + "\nPreview Size: "
                        + mPS.width + "x" + mPS.height;
            } catch (Exception e) {/* ignore */
            }
            try {
                List<Camera.Size> mPrevS = getNoDuplicateList(parameters
                        .getSupportedPreviewSizes());
                if (mPrevS != null) {
                    mCameraStrParams = mCameraStrParams
                            + "\nSupported Preview Sizes:\n";
                    for (Camera.Size mPrev : mPrevS) {
                        mCameraStrParams = mCameraStrParams
                                + (mPrevS.indexOf(mPrev) + 1) + " | "
                                + mPrev.width + "x" + mPrev.height + "\n";
                    }
                } else {
                    mCameraStrParams = mCameraStrParams
                            + "\nSupported Preview Sizes: N/A\n";
                }
            } catch (Exception e) {/* ignore */
            }

            // Zoom and max zoom write "N/A" on failure instead of dropping silently, unlike the
            // other sections.
            try {
                mCameraStrParams = mCameraStrParams + "\nZoom: "
                        + parameters.getZoom();
            } catch (Exception e) {
                mCameraStrParams = mCameraStrParams + "\nZoom: N/A";
            }

            try {
                mCameraStrParams = mCameraStrParams + "\nMax Zoom: "
                        + parameters.getMaxZoom() + "\n";
            } catch (Exception e) {
                mCameraStrParams = mCameraStrParams + "\nMax Zoom: N/A\n";
            }

            try {
                // Flash support is judged by the device-wide FEATURE_CAMERA_FLASH flag, not by
                // this camera's own parameters.
                if (!CameraFeatures.hasCameraFlash(ctx)) {
                    mCameraStrParams = mCameraStrParams
                            + "\nFlash not supported!\n";
                } else {
                    mCameraStrParams = mCameraStrParams + "\nFlash Mode: "
                            + parameters.getFlashMode();
                    List<String> mSFM = parameters.getSupportedFlashModes();
                    // A null or empty mode list both give the "Not Supported" line instead of an
                    // empty numbered list.
                    if (mSFM != null && mSFM.size() > 0) {
                        mCameraStrParams = mCameraStrParams
                                + "\nSupported Flash Modes:\n";
                        for (String fm : mSFM) {
                            mCameraStrParams = mCameraStrParams
                                    + (mSFM.indexOf(fm) + 1) + " | " + fm
                                    + "\n";
                        }
                    } else {
                        mCameraStrParams = mCameraStrParams
                                + "\nNot Supported Flash Modes\n";
                    }
                }
            } catch (Exception e) {/* ignore */
            }

            try {
                mCameraStrParams = mCameraStrParams
                        + "\nCurrent White Balance: "
                        + parameters.getWhiteBalance();
                // If this list is null, the loop throws after the header is written, and the catch
                // leaves the section with no entries.
                List<String> mWBS = parameters.getSupportedWhiteBalance();
                mCameraStrParams = mCameraStrParams
                        + "\nSupported White Balance:\n";
                for (String mWB : mWBS) {
                    mCameraStrParams = mCameraStrParams
                            + (mWBS.indexOf(mWB) + 1) + " | "
                            + mWB.toString() + "\n";
                }
            } catch (Exception e) {/* ignore */
            }

            try {
                // Like flash, autofocus support is taken from the system feature flag, and the
                // focus mode is printed only when that flag is set.
                if (CameraFeatures.hasCameraAutofocus(ctx)) {
                    mCameraStrParams = mCameraStrParams
                            + "\nAutofocus is available";
                    mCameraStrParams = mCameraStrParams
                            + "\nFocus mode: " + parameters.getFocusMode()
                            + "\n";
                } else {
                    mCameraStrParams = mCameraStrParams
                            + "\nAutofocus not available!\n";
                }
            } catch (Exception e) {/* ignore */
            }
            // All three format lines share one try, so a failure in any query also skips the lines
            // after it.
            try {
                mCameraStrParams = mCameraStrParams
                        + "\nPicture format: "
                        + getImageFormat(parameters.getPictureFormat());
                mCameraStrParams = mCameraStrParams + "\nJPEG Quality: "
                        + parameters.getJpegQuality();
                mCameraStrParams = mCameraStrParams
                        + "\n\nPreview format: "
                        + getImageFormat(parameters.getPreviewFormat());
            } catch (Exception e) {/* ignore */
            }

            try {
                List<String> mScModes = parameters.getSupportedSceneModes();
                if (mScModes != null) {
                    mCameraStrParams = mCameraStrParams + "\n\nScene Mode: "
                            + parameters.getSceneMode();
                    mCameraStrParams = mCameraStrParams
                            + "\nSupported Scene Modes:\n";
                    for (String mScM : mScModes) {
                        mCameraStrParams = mCameraStrParams
                                + (mScModes.indexOf(mScM) + 1) + " | "
                                + mScM + "\n";
                    }
                } else {
                    mCameraStrParams = mCameraStrParams
                            + "\n\nNot supported Scene Modes!\n";
                }

            } catch (Exception e) {/* ignore */
            }
        }
        return mCameraStrParams;
    }

    /**
     * Maps the listed ImageFormat constants to their names. Any other code falls to the default
     * and is printed as its decimal digits, so 1234 becomes "1234".
     */
    private static String getImageFormat(int mFormat) {
        String s;
        switch (mFormat) {
            case ImageFormat.UNKNOWN:
                s = "Unknown";
                break;
            case ImageFormat.RGB_565:
                s = "RGB_565";
                break;
            case ImageFormat.NV16:
                s = "NV16";
                break;
            case ImageFormat.NV21:
                s = "NV21";
                break;
            case ImageFormat.YUY2:
                s = "YUY2";
                break;
            case ImageFormat.JPEG:
                s = "JPEG";
                break;
            case ImageFormat.YV12:
                s = "YV12";
                break;
            default:
                s = ""+mFormat;
        }

        return s;
    }

    /**
     * Keeps the first occurrence of each size, in the original order, using Camera.Size.equals,
     * which compares width and height. A null input gives an empty list, never null. The contains
     * check makes this quadratic, which is fine for the short size lists cameras report.
     */
    private static List<Camera.Size> getNoDuplicateList(List<Camera.Size> list) {
        List<Camera.Size> noDuplicatelist = new ArrayList<Camera.Size>();
        if (list != null) {
            for (Camera.Size s : list) {
                if (!noDuplicatelist.contains(s)) {
                    noDuplicatelist.add(s);
                }
            }
            return noDuplicatelist;
        } else {
            return noDuplicatelist;
        }
    }

    /**
     * cam must already be open, because getCameraParams reads its parameters. The extra's key must
     * match the one onCreate reads.
     */
    public static void startCameraInfo(Activity activity, Camera cam,
                                       int camId) {
        String mInfo = getCameraParams(activity, cam, camId);
        if (!TextUtils.isEmpty(mInfo)) {
            Intent intent = new Intent(activity, CameraInfoActivity.class);
            intent.putExtra(Constants.CAMERA_INFO, mInfo);
            activity.startActivity(intent);
            // overridePendingTransition must follow startActivity directly so that the zoom
            // animations apply to this transition.
            activity.overridePendingTransition(R.anim.zoom_enter,
                    R.anim.zoom_exit);
        }
    }
}
