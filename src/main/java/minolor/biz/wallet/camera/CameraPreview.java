/*
 * Runs a full-screen landscape camera screen. It opens a device camera, sizes a preview surface to
 * the camera's aspect ratio, and hands captured JPEG bytes to a background save task that fills a
 * photo gallery in a sliding drawer. onCreate wires the buttons and gallery and picks the default
 * back camera, onResume opens the camera and starts the preview, and onPause releases it. Views
 * and the open camera sit in static fields so static helpers such as setControllView,
 * onPreSavePicture, onPostSavePicture and savePictureTaken can reach them without an instance.
 * Location updates are written into the camera's GPS parameters while the controls are enabled.
 */
package minolor.biz.wallet.camera;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.res.Configuration;
import android.graphics.ImageFormat;
import android.graphics.Point;
import android.hardware.Camera;
import android.hardware.Camera.CameraInfo;
import android.hardware.Camera.ErrorCallback;
import android.hardware.Camera.Parameters;
import android.hardware.Camera.Size;
import android.location.Location;
import android.os.Build;
import android.os.Build.VERSION;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.Display;
import android.view.KeyEvent;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.MotionEvent;
import android.view.SurfaceHolder;
import android.view.SurfaceView;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.View.OnTouchListener;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.Gallery;
import android.widget.ImageButton;
import android.widget.ProgressBar;
import android.widget.SlidingDrawer;
import android.widget.SlidingDrawer.OnDrawerCloseListener;
import android.widget.SlidingDrawer.OnDrawerOpenListener;
import android.widget.Toast;

import java.util.List;

import minolor.biz.wallet.Constants;
import minolor.biz.wallet.R;
import minolor.biz.wallet.ViewPagerActivity;
import minolor.biz.wallet.adapters.ImageGalleryAdapter;
import minolor.biz.wallet.async.AsyncSetGalleryAdapter;
import minolor.biz.wallet.async.AsyncTask;
import minolor.biz.wallet.location.ChangeLocationListener;
import minolor.biz.wallet.location.LocationNetListener;

@SuppressWarnings("deprecation")
public class CameraPreview extends Activity implements SurfaceHolder.Callback,
	 												   ErrorCallback, ChangeLocationListener {

	private final static boolean DEBUG = false;
	private final static String TAG="Camera Preview Activity";
	/**
	 * Pixel size of the preview surface, set by setSurfaceLayout and readable by other code
	 * through these public static fields.
	 */
	public static int mDispWidth=0, mDispHeight=0;
	/**
	 * Folder for saved photos, read from the launching intent and passed to each SavePictureTask;
	 * being static, it keeps the last value across activity instances.
	 */
	private static String photoFolderPath="";
	private static Gallery gallery;
	private static FrameLayout previewLayout;
	private static ProgressBar mPrBar;
	private static SlidingDrawer mSliding;
	private static CaptureLayout mCaptureLayout;
	private static SurfaceView preview;
    private static SurfaceHolder surfaceHolder;
    private static ImageButton drwHandle,
			                   switchCamera,
			                   closeButton,
			                   showCameraSettings;

    private static Button zoomUp,
			              zoomDown,
			              shotBtn;

   /**
    * The single open camera, shared through getCamera; null while released, with cameraRelease
    * clearing it and startSetCamera filling it again.
    */
   private static Camera mCamera=null;
   /**
    * On SDK 8 and below the camera lookup in onCreate is skipped, so these keep their starting
    * value of 1.
    */
   private int numberOfCameras=1, currentCameraId=1, defaultCameraId=1;
   /**
    * wasCaptured also means the controls are enabled: setControllView writes it, and
    * onChangeLocation pushes GPS data only while it is true. autoFocusSupport is refreshed at each
    * preview start.
    */
   private static boolean wasCaptured=true,
			              autoFocusSupport = false;
   /**
    * Filled by getMaxSizes as picture width, picture height, preview width, preview height.
    */
   private int[] mPPSizes;
   private LocationNetListener mLocListener;

	@SuppressLint("NewApi")
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Shows the message and finishes only when both CameraFeatures checks fail.
		if(!CameraFeatures.hasCameraHardware(this)&&!CameraFeatures.hasCameraFront(this))
		  {
			 Toast.makeText(this, "No camera!", Toast.LENGTH_LONG).show();
			 finish();
		  }
		if(!StorageUtils.checkSdCard())
		   {
			 Toast.makeText(this, getText(R.string.err_sdreadwrite), Toast.LENGTH_LONG).show();
			 finish();
		   }
		// Without the extra, the static path from an earlier run stays; if that is empty too, the
		// activity finishes.
		if(getIntent()!=null)
		   if(getIntent().hasExtra(Constants.RECORD_ID_FOLDER_PATH))
		      photoFolderPath = getIntent().getExtras().getString(Constants.RECORD_ID_FOLDER_PATH);
		if(TextUtils.isEmpty(photoFolderPath))
		   {
		     finish();//TODO отработка пути более безопасно !
		     
		   }
		// requestWindowFeature must be called before setContentView, so all window setup comes
		// first.
		setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE);
		getWindow().addFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
        getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
		setContentView(R.layout.camera_layout);
        previewLayout = (FrameLayout)findViewById(R.id.FrameLayoutBase);
		// The CaptureLayout is stacked over the preview in the same FrameLayout; setSurfaceLayout
		// later gives it the same size as the surface.
		mCaptureLayout = new CaptureLayout(this);
		mCaptureLayout.setLayoutParams(new ViewGroup.LayoutParams(
							ViewGroup.LayoutParams.MATCH_PARENT,
							ViewGroup.LayoutParams.MATCH_PARENT));
		previewLayout.addView(mCaptureLayout);
		preview = (SurfaceView)findViewById(R.id.surfaceViewCam);
		surfaceHolder = preview.getHolder();
		// This activity receives the surface callbacks; PUSH_BUFFERS is the surface type older
		// devices need for a camera preview.
		surfaceHolder.addCallback(this);
		surfaceHolder.setType(SurfaceHolder.SURFACE_TYPE_PUSH_BUFFERS);
	    preview.setEnabled(false);
	    mPrBar = (ProgressBar)findViewById(R.id.progressBarSave);
	    mPrBar.setVisibility(View.INVISIBLE);
		 // The guard covers only the try statement, since Camera.getNumberOfCameras and
		 // getCameraInfo need SDK 9; everything after it runs on every version.
		 if (VERSION.SDK_INT > 8)
			 try{//проверка на поддержку нескольких камер
				 numberOfCameras=Camera.getNumberOfCameras();
				 CameraInfo cameraInfo = new CameraInfo();
				 for(int i=0; i<numberOfCameras; i++){
					  Camera.getCameraInfo(i, cameraInfo);
					  // The first back-facing camera becomes the default id. Any failure falls
					  // back to a single camera.
					  if (cameraInfo.facing == Camera.CameraInfo.CAMERA_FACING_BACK){
						  defaultCameraId = i;
						  break;
					  }
				 }
				}catch(final Exception e){numberOfCameras=1;}//в случае ошибки считаем одну камеру по умолчанию...
			// Starts on the default camera; switchCam advances currentCameraId later.
			currentCameraId = defaultCameraId;
			ImageButton mLocIcon = (ImageButton)findViewById(R.id.imageViewLocation);
			mLocIcon.setVisibility(View.VISIBLE);
			mLocIcon.setOnClickListener(new OnClickListener(){
					  @Override
					  public void onClick(final View v){
						  startLocationSettings();
					  }
			});
			closeButton = (ImageButton)findViewById(R.id.ImageButtonCloseWeb);
			closeButton.setOnClickListener(new OnClickListener(){
				  @Override
				  public void onClick(final View v){
					  // Cancels with an empty result intent, the same result the back key sets in
					  // onKeyDown.
					  setResult(RESULT_CANCELED, new Intent());
					  finish();
				  }
			});
			switchCamera = (ImageButton)findViewById(R.id.buttonSwitchCamera);
			switchCamera.setOnClickListener(new OnClickListener(){
					  @Override
					  public void onClick(final View v){
						  switchCam();
					  }
			});
			// The switch button shows only when more than one camera was counted.
			switchCamera.setVisibility(numberOfCameras>1?View.VISIBLE:View.GONE);
			showCameraSettings = (ImageButton)findViewById(R.id.buttonSettings);
			showCameraSettings.setOnClickListener(new OnClickListener(){
					  @Override
					  public void onClick(final View v){
						  // Passes the static camera, which is null whenever it has been released.
						  CameraInfoActivity.startCameraInfo(CameraPreview.this, getCamera(), currentCameraId);
					  }
			});
			showCameraSettings.setVisibility(View.VISIBLE);
			zoomUp = (Button)findViewById(R.id.imageButtonZoomUp);
			zoomUp.setOnClickListener(new OnClickListener(){
					  @Override
					  public void onClick(final View v){
						  setCamZoom(true);
					  }
			});
			shotBtn = (Button)findViewById(R.id.imageShotButton);
			shotBtn.setOnClickListener(new TakePictureListener(this));
			zoomDown = (Button)findViewById(R.id.ImageButtonZoomDown);
			zoomDown.setOnClickListener(new OnClickListener(){
					  @Override
					  public void onClick(final View v){
						  setCamZoom(false);
					  }
			});
			gallery = (Gallery)findViewById(R.id.galleryCam);
			gallery.setUnselectedAlpha(0.75f);
			gallery.setFocusableInTouchMode(false);
		    gallery.setClickable(true);
		    // Any touch on the gallery removes the pending SavePictureTask handler message;
		    // returning false leaves the touch unconsumed so the gallery still scrolls and
		    // selects.
		    gallery.setOnTouchListener(new OnTouchListener(){
				@SuppressLint("ClickableViewAccessibility")
				@Override
				public boolean onTouch(final View v, MotionEvent event){
					SavePictureTask.removeHandlerMessage();
					return false;
				}});
			mSliding = (SlidingDrawer)findViewById(R.id.slidingDrawerPhoto);
			drwHandle = (ImageButton)findViewById(R.id.handle);
			// The handle arrow follows the drawer: up when closed, down when open.
			mSliding.setOnDrawerCloseListener(new OnDrawerCloseListener(){
                @Override
                public void onDrawerClosed(){
                	drwHandle.setImageResource(android.R.drawable.arrow_up_float);
                }
			});
			mSliding.setOnDrawerOpenListener(new OnDrawerOpenListener(){
                @Override
                public void onDrawerOpened(){
                	drwHandle.setImageResource(android.R.drawable.arrow_down_float);
                }
			});
			// Bitmaps held by AsyncSetGalleryAdapter outlive this activity; when any exist, the
			// last one is selected and the drawer opens, otherwise the drawer is hidden.
			if(!AsyncSetGalleryAdapter.getBitmaps().isEmpty()){
	    		gallery.setAdapter(new ImageGalleryAdapter(this, AsyncSetGalleryAdapter.getBitmaps()));
	            gallery.setSelection(gallery.getAdapter().getCount()-1, true);
	            mSliding.setVisibility(View.VISIBLE);
	            mSliding.animateOpen();
			}
	        else mSliding.setVisibility(View.INVISIBLE);
			// The returned Point is not used here; setSurfaceLayout calls this again for its own
			// sizing.
			getScreenResolution();
			mLocListener = new LocationNetListener(this, mLocIcon);
	}

	/**
	 * Opens currentCameraId; any failure, such as the camera being held elsewhere, yields null,
	 * which startSetCamera turns into a cancel.
	 */
	private Camera getCameraInstance(){
		Camera c = null;
		try{c = Camera.open(currentCameraId);}
		catch(Exception e){		}
		return c;
	}

	public static Camera getCamera(){
		return mCamera;
	}

	public static boolean wasCaptured(){
		return wasCaptured;
	}

	/**
	 * Enables or disables the shot, settings, close and switch buttons together, shows or hides
	 * the zoom buttons, and records the state in wasCaptured. The null checks let it run before
	 * onCreate has found the views.
	 */
	public static void setControllView(boolean enable){
		if(shotBtn!=null)
		    shotBtn.setEnabled(enable);
		if(showCameraSettings!=null)
			showCameraSettings.setEnabled(enable);
		if(closeButton!=null)
			closeButton.setEnabled(enable);
		if(switchCamera!=null)
			switchCamera.setEnabled(enable);
		setZoomViewsVisibility(enable?View.VISIBLE:View.INVISIBLE);
		wasCaptured = enable;
	}

	/**
	 * Full display size in pixels, from the deprecated Display getters.
	 */
	private Point getScreenResolution(){
		final WindowManager manager = (WindowManager)getSystemService(Context.WINDOW_SERVICE);
		final Display display = manager.getDefaultDisplay();
		return new Point(display.getWidth(), display.getHeight());
	}

	/**
	 * Opens the system location settings; any failure to start that screen is ignored.
	 */
	private void startLocationSettings()
	{ try{startActivity(new Intent(android.provider.Settings.ACTION_LOCATION_SOURCE_SETTINGS));
	  }
	 catch(Exception e){}
	}

	@Override
	protected void onResume(){
		super.onResume();
		if(mLocListener!=null)
		   mLocListener.setUpdateListener(false);
		   // Only the line above is under the null check, so the camera is opened and the controls
		   // are reset on every resume. If no camera opens, startSetCamera has already called
		   // finish.
		   startSetCamera();
		   // Re-enables the controls and hides the progress bar, undoing what onPreSavePicture
		   // set.
		   onPostSavePicture();
	}

	@Override
	protected void onPause(){
		super.onPause();
		if(mLocListener!=null)
		   mLocListener.setUpdateListener(true);
		// Frees the camera for other apps; onResume opens it again.
		cameraRelease();
	}

	/**
	 * Reuses an open camera, or opens the one in use, which is the default camera until a switch.
	 * If none can be opened, the activity ends with RESULT_CANCELED.
	 */
	private void startSetCamera(){
		if(mCamera==null)
	        mCamera = getCameraInstance();
		if(mCamera!=null){
			startPreviewCamera();
		    // Enables location updates to the camera through onChangeLocation.
		    wasCaptured = true;
		}
		else{
			Toast.makeText(this, getText(R.string.null_camera_alert), Toast.LENGTH_LONG).show();
			setResult(RESULT_CANCELED, new Intent().setAction(Intent.ACTION_VIEW));
			finish();
		}
	}

	/**
	 * Stops the preview first, ignoring errors, then releases and clears the field, so later calls
	 * do nothing and startSetCamera opens a fresh instance.
	 */
	private void cameraRelease(){
		if(mCamera!=null){
		   try {mCamera.stopPreview();}
		   catch(Exception e){ }
		   mCamera.release();
		   mCamera=null;
		}
	}

	@Override
	protected void onDestroy(){
		super.onDestroy();
		cameraRelease();
	}

	@Override
	public void onConfigurationChanged(Configuration newConfig){
		super.onConfigurationChanged(newConfig);
		if(newConfig.orientation==Configuration.ORIENTATION_LANDSCAPE){}
		else if(newConfig.orientation==Configuration.ORIENTATION_PORTRAIT){}
	}

	@Override
	public void surfaceCreated(SurfaceHolder holder){
		// With no open camera this throws inside the try and nothing happens; surfaceChanged,
		// which follows creation, attaches the display again.
		try {mCamera.setPreviewDisplay(holder);
	         mCamera.startPreview();
		   }
		catch (Exception e){}
	}

	@Override
	public void surfaceDestroyed(SurfaceHolder holder){
	}

	@Override
	public void surfaceChanged(SurfaceHolder holder, int format, int w, int h){
        // The preview is stopped before the surface is resized and reattached. Each step swallows
        // its own failure, so a missing camera only skips that step.
        if(holder.getSurface()!=null){
          try{
          if(mCamera!=null)
        	 mCamera.stopPreview();
          }catch(Exception e){}
          setSurfaceLayout();
          try{
          if(mCamera!=null){
        	 mCamera.setPreviewDisplay(holder);
        	 mCamera.startPreview();
          }
          }catch (Exception e){}
        }
	}

	/**
	 * Fits the surface to the preview aspect ratio. In landscape the height fills the screen and
	 * the width follows: a 1280x720 screen and a 640x480 preview give aspect 1.333 and a 960x720
	 * surface. In portrait the width fills and the height follows. The overlay gets the same
	 * LayoutParams, and any exception, such as a null camera, leaves the layout unchanged.
	 */
	private void setSurfaceLayout(){
		  try{
          Camera.Size previewSize = mCamera.getParameters().getPreviewSize();
          float aspect = (float)previewSize.width / previewSize.height;
          Point mScreenResolution = getScreenResolution();
          int previewSurfaceWidth = mScreenResolution.x;
          int previewSurfaceHeight = mScreenResolution.y;
          ViewGroup.LayoutParams lp = preview.getLayoutParams();
          if(this.getResources().getConfiguration().orientation==Configuration.ORIENTATION_PORTRAIT){
             mDispHeight=(int)(previewSurfaceWidth/aspect);
             mDispWidth=previewSurfaceWidth;
          }
          else{
              mDispHeight=previewSurfaceHeight;
              mDispWidth=(int)(previewSurfaceHeight*aspect);
          }
          lp.width = mDispWidth;
          lp.height = mDispHeight;
          preview.setLayoutParams(lp);
          mCaptureLayout.setLayoutParams(lp);
		 }
		  catch(Exception e){}
	}

	/**
	 * Builds one Parameters object and applies it with a single setParameters call; if the camera
	 * rejects it, the error is ignored and the previous settings stay.
	 */
	private void setCameraParameters(){
	  if(mCamera!=null){
		 Camera.Parameters parameters = mCamera.getParameters();
         // Modes are set only where this camera lists them, since one it rejects loses the whole
         // set.
         if(CameraFeatures.hasCameraAutofocus(this)&&
            isSupported(Camera.Parameters.FOCUS_MODE_AUTO, parameters.getSupportedFocusModes()))
        	parameters.setFocusMode(Camera.Parameters.FOCUS_MODE_AUTO);
         if(CameraFeatures.hasCameraFlash(this)&&
            isSupported(Parameters.FLASH_MODE_AUTO, parameters.getSupportedFlashModes()))
        	parameters.setFlashMode(Parameters.FLASH_MODE_AUTO);
         if(isSupported(Parameters.WHITE_BALANCE_AUTO, parameters.getSupportedWhiteBalance()))
            parameters.setWhiteBalance(Parameters.WHITE_BALANCE_AUTO);
           if(VERSION.SDK_INT>=8)
	           parameters.setPictureFormat(ImageFormat.JPEG);
           // Both the picture and its embedded thumbnail use the highest JPEG quality.
           parameters.setJpegQuality(100);// 0-100
           parameters.setJpegThumbnailQuality(100);
           // The current location goes into the GPS fields from the start; onChangeLocation
           // updates them later.
           setGps(parameters);
           mPPSizes = getMaxSizes(parameters);
           // The preview takes the largest 4:3 size getMaxSizes found. With none, the camera keeps
           // its current preview size.
           if(mPPSizes[2]>0&&mPPSizes[3]>0)
               parameters.setPreviewSize(mPPSizes[2], mPPSizes[3]);
           // The picture size is the largest by area whatever its aspect ratio, so it can differ
           // in shape from the 4:3 preview.
           if(mPPSizes[0]>0&&mPPSizes[1]>0)
        	 parameters.setPictureSize(mPPSizes[0],mPPSizes[1]);
         try {mCamera.setParameters(parameters);}
         catch(Exception e){ }
         // The zoom buttons are set from the parameters built here, not from values read back from
         // the camera.
         getChangeZoomAvailable(parameters);
         // The scale for saved images is derived from the chosen picture width, which is 0 when no
         // size list could be read.
         ViewPagerActivity.setSaveImageScale(this, CameraFeatures.getBitmapScale(mPPSizes[0]));
	  }
	}

	@SuppressLint("NewApi")
	private boolean getChangeZoomAvailable(Camera.Parameters p){
		try{
		  if(p.getMaxZoom()==0){
			setZoomViewsEnabled(false);
			return false;
		  }
		  if(!p.isZoomSupported())
			 return false;
		  try{
			int currZoom = 0;
			try{currZoom = p.getZoom();}
			catch(Exception e){}
		    if (currZoom == 0){
		    	zoomDown.setEnabled(false);
		    	zoomUp.setEnabled(true);
		    }
		  }catch(Exception e){setZoomViewsEnabled(false);
		                      return false;
		  }
		}catch(Exception e){setZoomViewsEnabled(false);
		                    return false;
		}
		return true;
	}

	/**
	 * Camera.Parameters returns null lists for features the camera lacks; these count as
	 * unsupported.
	 */
	private static boolean isSupported(String value, List<String> supported){
		return supported!=null&&supported.contains(value);
	}

	private static void setZoomViewsEnabled(boolean val){
		if(zoomUp!=null)
		   zoomUp.setEnabled(val);
		if(zoomDown!=null)
		   zoomDown.setEnabled(val);
	}

	private static void setZoomViewsVisibility(int val){
		if(zoomUp!=null)
		   zoomUp.setVisibility(val);
		if(zoomDown!=null)
		   zoomDown.setVisibility(val);
	}

	@SuppressLint("NewApi")
	private void setCamZoom(boolean upzoom){
		if(mCamera!=null){
		  try{
		   Camera.Parameters parameters = mCamera.getParameters();
		   int currZoom=0, maxZoom=0, delta=1;
		   try{
			currZoom = parameters.getZoom();
			maxZoom = parameters.getMaxZoom();
			if(maxZoom>10)
			   delta = maxZoom/10;
		   }catch(Exception e){}
		   if(upzoom){
			 currZoom+=delta;
			 zoomDown.setEnabled(true);
			 if(currZoom>maxZoom){
			   currZoom = maxZoom;
			   zoomUp.setEnabled(false);
			 }
		   }
		    else{
		    	currZoom-=delta;
			    zoomUp.setEnabled(true);
				  if(currZoom<0){
					  currZoom=0;
					  zoomDown.setEnabled(false);
				  }
		    }
		   	parameters.setZoom(currZoom);
		    mCamera.setParameters(parameters);
		  }
		  catch(Exception e){ }
		 }
	}

	/**
	 * Returns {pictureW, pictureH, previewW, previewH}. Entries stay 0 when a size list cannot be
	 * read. A picture size replaces the current pick when its area is larger. So 4000x3000
	 * followed by 4160x2340 keeps 4000x3000.
	 */
	private int[] getMaxSizes(Camera.Parameters params){
		int[] mRetArr = new int[4];
		try{
		  List<Size> mSizes = params.getSupportedPictureSizes();
		  for(Size size:mSizes)
	          if(size.width*size.height>mRetArr[0]*mRetArr[1]){
	  	         mRetArr[0]=size.width;
	  	         mRetArr[1]=size.height;
	          }
		}catch(Exception e){}
		try{
		  List<Camera.Size> mPrevSizes = params.getSupportedPreviewSizes();
		  // Keeps a preview size only when it is exactly 4:3 and larger than the current pick in
		  // both dimensions: 640x480, then 1280x720 (16:9), then 1024x768 ends at 1024x768.
		  for(Size psize:mPrevSizes)
		     if((psize.width>mRetArr[2]&&psize.height>mRetArr[3])&&
		    	((double)psize.width/psize.height==(double)4/3)){
		    	mRetArr[2]=psize.width;
		      	mRetArr[3]=psize.height;
		    }
		}catch(Exception e){return mRetArr;}
		return mRetArr;
	}

	/**
	 * Runs before a save. It turns autofocus off, disables the controls, hides the shot button and
	 * shows the progress bar; onPostSavePicture reverses all of this.
	 */
	public static void onPreSavePicture(){
		if(mCaptureLayout!=null)
		    mCaptureLayout.setAutofocusMode(false);
		setControllView(false);
		if(shotBtn!=null)
		   shotBtn.setVisibility(View.INVISIBLE);
		if(mPrBar!=null)
		   mPrBar.setVisibility(View.VISIBLE);
	}

	public static void setAutofocusMode(boolean mode){
	  // Requires mCaptureLayout to exist, which onCreate creates.
	  mCaptureLayout.setAutofocusMode(mode);
	}

	public static void onPostSavePicture(){
		if(mPrBar!=null)
		   mPrBar.setVisibility(View.INVISIBLE);
		if(shotBtn!=null)
		   shotBtn.setVisibility(View.VISIBLE);
		setControllView(true);
	}

	@SuppressLint("NewApi")
	private void switchCam(){
		if(VERSION.SDK_INT > 8){
		 switchCamera.setEnabled(false);
		 cameraRelease();
		 try{mCamera=Camera.open((currentCameraId+1)%numberOfCameras);
		     currentCameraId=(currentCameraId+1)%numberOfCameras;
		 }catch(Exception e){ }
		 // If the other camera can't be opened, mCamera is null and startSetCamera opens the
		 // previous one again, or ends the screen with its message.
	     startSetCamera();
	     switchCamera.setEnabled(true);
		}
	}

	/**
	 * Attaches the surface, applies the parameters and shutter sound, resizes the surface,
	 * registers for errors, then starts the preview. The resize comes after the parameters so it
	 * uses the preview size just set. An exception skips the remaining steps, including
	 * startPreview.
	 */
	private void startPreviewCamera(){
		try {
	       mCamera.setPreviewDisplay(surfaceHolder);
	       setCameraParameters();
	       if(hasJellyBeanMr1())
	          setShutterSound(mCamera, ViewPagerActivity.enabledShuterSound(), currentCameraId);
	       setSurfaceLayout();
	       mCamera.setErrorCallback(this);
	       autoFocusSupport = CameraFeatures.hasCameraAutofocus(this);
	       mCamera.startPreview();
		 } catch(Exception e){ }
	}

	@SuppressLint("NewApi")
	public void setShutterSound(Camera cam, boolean enable, int id) {
	  CameraInfo info =new CameraInfo();
	  Camera.getCameraInfo(id, info);
	  if(info.canDisableShutterSound)
	     cam.enableShutterSound(enable);
	}

	public static boolean isAutoFocusSupported(){
		return autoFocusSupport;
	}
	
	public static void setNoAutoFocusSupported(){
		autoFocusSupport = false;
	}
	
	/**
	 * Passes the JPEG bytes to a SavePictureTask on the AsyncTask SERIAL_EXECUTOR, then restarts
	 * the preview, which the camera stops after taking a picture. Null data or a null camera does
	 * nothing.
	 */
	public static void savePictureTaken(Context c, byte[] data, Camera camera){
		if(data!=null&&camera!=null){
		 	new SavePictureTask(c, photoFolderPath, gallery, mSliding).executeOnExecutor(
		 		AsyncTask.SERIAL_EXECUTOR, data);
		   try{camera.startPreview();}
		   catch(Exception e){}
		}
	}

	public static boolean hasJellyBeanMr1(){//VERSION_CODES.JELLY_BEAN_MR1
	    return Build.VERSION.SDK_INT >= 17;
	}

	@Override
	public void onError(int error, Camera camera) {
		String mError = "Camera error:\n";
		if(error==Camera.CAMERA_ERROR_UNKNOWN)
			mError+="UNKNOWN !";
		else if(error==Camera.CAMERA_ERROR_SERVER_DIED)
			mError+="SERVER DIED !";
		else mError+=(error+" !");
		Toast.makeText(this, mError, Toast.LENGTH_LONG).show();
		finish();
	}

	private void setCameraLocationParameters()
	{
	 // Rewrites the GPS fields on the open camera's current parameters and applies them at once.
	 if(mCamera!=null)
	    mCamera.setParameters(setGps(mCamera.getParameters()));
	}

	@SuppressLint("NewApi")
	private Camera.Parameters setGps(Camera.Parameters parameters)
	{
	  if(mLocListener!=null&&parameters!=null){
		 parameters.setGpsAltitude(mLocListener.getAltitude());
		 parameters.setGpsLatitude(mLocListener.getLatitude());
		 parameters.setGpsLongitude(mLocListener.getLongitude());
		 parameters.setGpsTimestamp(mLocListener.getTimestamp());
		 if(VERSION.SDK_INT>=8)
		    parameters.setGpsProcessingMethod(mLocListener.getProvider());
	  }
	  return parameters;
	}

	@Override
	public boolean onCreateOptionsMenu(Menu menu){
	    MenuInflater inflater = getMenuInflater();
	    inflater.inflate(R.menu.camera_menu, menu);
	      // With a single camera, the first item of camera_menu is hidden.
	      if(numberOfCameras==1)
	      {
	        menu.getItem(0).setVisible(false);
	      }
	    return true;
	}

	@Override
    public boolean onOptionsItemSelected(MenuItem item){
      switch (item.getItemId()){
       case R.id.m_switch_cam:{
    	    switchCam();
    	    break;
       }
       case R.id.m_cam_settings:{
    	   CameraInfoActivity.startCameraInfo(this, mCamera, currentCameraId);
    	   break;
       }
       default:
             return super.onOptionsItemSelected(item);
      }
      return true;
	}

    @Override
	public boolean onKeyDown(int keyCode, KeyEvent msg){
		// The back key sets the cancel result but still passes the event on, so default handling
		// finishes the activity.
		if(keyCode== KeyEvent.KEYCODE_BACK){
		   setResult(RESULT_CANCELED, new Intent());
		}
		return super.onKeyDown(keyCode, msg);
	}

	@Override
	public void onChangeLocation(Location location) {
		if(wasCaptured())
		   setCameraLocationParameters();
	}
}
