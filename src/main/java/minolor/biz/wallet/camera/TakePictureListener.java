/*
 * Handles the capture button: a click hides the controls and takes a picture with CameraPreview's
 * camera, handing the JPEG bytes to CameraPreview.savePictureTaken. Without autofocus support the
 * picture is taken at once. With it, autofocus runs first, and the shot is taken only after a
 * successful focus, with the overlay switched to autofocus mode. A failure before the picture is
 * taken brings the controls back.
 */
package minolor.biz.wallet.camera;

import android.content.Context;
import android.hardware.Camera;
import android.view.View;

import minolor.biz.wallet.ViewPagerActivity;

public class TakePictureListener implements View.OnClickListener {
    private static final boolean DEBUG = false;
    private static final String TAG = "Take Picture Listener";
    private Context ctx;
    	
	public TakePictureListener(final Context context) {
	    this.ctx = context;
	}
	
	@Override
	public void onClick(final View v) {
		takePicture();
	}

	private void takePicture() {
    	// Nothing happens unless CameraPreview.wasCaptured() returns true.
    	if (CameraPreview.wasCaptured()){ 
    		CameraPreview.setControllView(false);
	        if(!CameraPreview.isAutoFocusSupported() ) {
		        try {
		        		// The raw and postview callbacks are null, so only the JPEG data reaches
		        		// the save step.
		        		CameraPreview.getCamera().takePicture(getShutterCallback(), null,
		        			null, new Camera.PictureCallback() {
					        	@Override
					        	public void onPictureTaken(final byte[] data, final Camera camera) {
									CameraPreview.savePictureTaken(ctx, data, camera);
								}
		        		});
		            } catch (final Exception e) {
		            	CameraPreview.setControllView(true);
		            }
	        	} else {
	        	    CameraPreview.getCamera().autoFocus(new Camera.AutoFocusCallback() {
            			@Override
		                public void onAutoFocus(final boolean success, final Camera camera) {
		                    if(success){
		                    	CameraPreview.setAutofocusMode(success);
	                    		try {
	                        		camera.takePicture(getShutterCallback(), 
	                        				null, null, new Camera.PictureCallback() {
	    							@Override
	    							public void onPictureTaken(final byte[] data,final Camera camera) {
	    								CameraPreview.savePictureTaken(ctx, data, camera);
	    							}
	    						});
	                        } catch (final Exception e) {
	                        	CameraPreview.setControllView(true);
	                        	CameraPreview.setAutofocusMode(false);
	                        }
	                	} else {
	                	    // A failed focus takes no picture, restores the controls and marks
	                	    // autofocus as unsupported in CameraPreview.
	                	    CameraPreview.setControllView(true);
	                	    CameraPreview.setNoAutoFocusSupported();
	                	}
	                }
	            });
	        }
    	}
	}

    /**
     * Returns an empty callback when either check is true and null otherwise; since the callback
     * does nothing, the only effect is whether takePicture receives a shutter callback at all.
     */
    private Camera.ShutterCallback getShutterCallback() {
        return (CameraPreview.hasJellyBeanMr1() || ViewPagerActivity.enabledShuterSound()) ? 
            new Camera.ShutterCallback() {
                @Override
                public void onShutter() {
                }
            } : null;
    }

}
