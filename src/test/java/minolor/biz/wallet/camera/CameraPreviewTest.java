/*
 * Runs the built-in camera screen the way the wallet starts it: openCamera() saves a record from
 * the wallet and builds CameraPreview from the intent that press started, so each test shares the
 * record folder and the static camera CameraPreview.getCamera() returns. setUp gives Robolectric a
 * back camera as id 0 and a front one as id 1, mounted storage, the needed permissions and an
 * enabled network location provider; tests add or change cameras and their parameters before
 * calling openCamera(). The controller is kept so tests can pause and resume the screen and
 * tearDown can end it.
 */
package minolor.biz.wallet.camera;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.hardware.Camera;
import android.location.Location;
import android.location.LocationManager;
import android.os.Environment;
import android.os.Looper;
import android.view.KeyEvent;
import android.widget.EditText;
import android.widget.Gallery;
import android.widget.TextView;

import java.io.ByteArrayOutputStream;
import java.io.File;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowCamera;
import org.robolectric.shadows.ShadowEnvironment;
import org.robolectric.shadows.ShadowPausedAsyncTask;
import org.robolectric.util.ReflectionHelpers;

import minolor.biz.wallet.Constants;
import minolor.biz.wallet.R;
import minolor.biz.wallet.ViewPagerActivity;
import minolor.biz.wallet.orm.OrmUtils;
import minolor.biz.wallet.orm.WalletRecord;

/** The camera screen opened from the wallet's photo button, with Robolectric's camera and location as the device. */
@RunWith(RobolectricTestRunner.class)
public class CameraPreviewTest {

	private Application app;
	private int purseId;
	/**
	 * Kept so a test can deliver the camera screen's result back to the wallet and read its photo
	 * counter.
	 */
	private ViewPagerActivity wallet;
	private Intent cameraIntent;
	/**
	 * Set by openCamera(); stays null when a test never opened the screen, which tearDown checks.
	 */
	private ActivityController<CameraPreview> controller;

	@Before
	public void setUp() {
		app = RuntimeEnvironment.getApplication();
		shadowOf(app.getPackageManager()).setSystemFeature(PackageManager.FEATURE_CAMERA, true);
		ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
		// Ids follow insertion: 0 is a back camera and 1 a front one.
		ShadowCamera.addCameraInfo(0, cameraInfo(Camera.CameraInfo.CAMERA_FACING_BACK));
		ShadowCamera.addCameraInfo(1, cameraInfo(Camera.CameraInfo.CAMERA_FACING_FRONT));
		shadowOf(app).grantPermissions(Manifest.permission.CAMERA,
				Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.ACCESS_COARSE_LOCATION);
		// Enables the network provider, through which the location test feeds a fix.
		shadowOf(locations()).setProviderEnabled(LocationManager.NETWORK_PROVIDER, true);
		ShadowPausedAsyncTask.overrideExecutor(Runnable::run);
		purseId = OrmUtils.insertGetPurse("0_wallet.db", 0L, "pw", "Home", app).getId();
	}

	@After
	public void tearDown() {
		// Ends the screen's lifecycle so the next test does not start with it still open; pausing
		// alone already leaves getCamera() null, as a test below shows.
		if (controller != null) {
			controller.pause().stop().destroy();
		}
	}

	@Test
	public void shotLandsInRecordFolderAndGalleries() throws Exception {
		CameraPreview preview = openCamera();
		WalletRecord record = OrmUtils.getAllRecords(null).get(0);
		// The camera intent carries the record's folder path; its last two names are the purse
		// folder plus purse id and the record id, and the folder is expected to exist before any
		// shot.
		File folder = new File(cameraIntent.getStringExtra(Constants.RECORD_ID_FOLDER_PATH));
		assertEquals(Constants.PURSE_PHOTOS_FOLDER_NAME + purseId + "/" + record.getId(),
				folder.getParentFile().getName() + "/" + folder.getName());
		assertTrue(folder.isDirectory());

		preview.findViewById(R.id.imageShotButton).performClick();
		// A real 64×48 JPEG at quality 90, so the saved file's length can be compared with the
		// bytes handed in.
		Bitmap image = Bitmap.createBitmap(64, 48, Bitmap.Config.ARGB_8888);
		ByteArrayOutputStream jpeg = new ByteArrayOutputStream();
		image.compress(Bitmap.CompressFormat.JPEG, 90, jpeg);
		// The shot button's takePicture callback is read back from the camera and called with the
		// JPEG, acting as the hardware delivering a picture.
		Camera.PictureCallback device = ReflectionHelpers.getField(CameraPreview.getCamera(), "mJpegCallback");
		device.onPictureTaken(jpeg.toByteArray(), CameraPreview.getCamera());
		idle();

		// Exactly one .jpg, of the size given, one photo on the record and one gallery item.
		File[] shots = folder.listFiles((dir, name) -> name.endsWith(".jpg"));
		assertEquals(1, shots.length);
		assertEquals(jpeg.size(), shots[0].length());
		assertEquals(1, OrmUtils.getAllRecords(null).get(0).getPhotos().size());
		assertEquals(1, ((Gallery) preview.findViewById(R.id.galleryCam)).getAdapter().getCount());

		// Closing finishes with RESULT_CANCELED; the wallet is still expected to show the photo
		// count 1 after receiving that cancel.
		preview.findViewById(R.id.ImageButtonCloseWeb).performClick();
		assertTrue(preview.isFinishing());
		assertEquals(Activity.RESULT_CANCELED, shadowOf(preview).getResultCode());
		shadowOf(wallet).receiveResult(cameraIntent, Activity.RESULT_CANCELED, null);
		idle();
		assertEquals("1", ((TextView) wallet.findViewById(R.id.textImageCounter)).getText().toString());
	}

	@Test
	public void networkFixReachesCameraParameters() {
		openCamera();
		// Before any fix the network provider's name is already set as the GPS processing method.
		assertTrue(shadowOf(CameraPreview.getCamera()).isPreviewing());
		assertEquals(LocationManager.NETWORK_PROVIDER, CameraPreview.getCamera().getParameters().get("gps-processing-method"));

		Location fix = new Location(LocationManager.NETWORK_PROVIDER);
		fix.setLatitude(55.75);
		fix.setLongitude(37.62);
		fix.setAltitude(150);
		fix.setTime(1700000000000L);
		shadowOf(locations()).simulateLocation(fix);
		idle();

		Camera.Parameters parameters = CameraPreview.getCamera().getParameters();
		assertEquals(55.75, Double.parseDouble(parameters.get("gps-latitude")), 1e-9);
		assertEquals(37.62, Double.parseDouble(parameters.get("gps-longitude")), 1e-9);
		// The timestamp is the fix time in seconds: 1700000000000 ms / 1000 = 1700000000.
		assertEquals("1700000000", parameters.get("gps-timestamp"));
		assertEquals(LocationManager.NETWORK_PROVIDER, parameters.get("gps-processing-method"));
	}

	@Test
	public void singleCameraPreviewsAndIsFreedWhilePaused() {
		// Replaces setUp's two cameras with one back camera, so there is nothing to switch to.
		ShadowCamera.clearCameraInfo();
		ShadowCamera.addCameraInfo(0, cameraInfo(Camera.CameraInfo.CAMERA_FACING_BACK));
		openCamera();
		assertTrue(shadowOf(CameraPreview.getCamera()).isPreviewing());

		// Pausing releases the camera so getCamera() is null; resuming opens it again and restarts
		// the preview.
		controller.pause();
		assertNull(CameraPreview.getCamera());
		controller.resume();
		assertTrue(shadowOf(CameraPreview.getCamera()).isPreviewing());
	}

	@Test
	public void parametersAreOnlyThoseTheCameraLists() {
		shadowOf(app.getPackageManager()).setSystemFeature(PackageManager.FEATURE_CAMERA_FLASH, true);
		// Changes the parameters the shadow camera 0 reports before the screen opens it: three
		// preview sizes and no flash modes.
		Camera.Parameters device = Camera.open(0).getParameters();
		device.set("preview-size-values", "320x240,800x600,1280x720");
		device.remove("flash-mode-values");
		device.remove("flash-mode");
		openCamera();

		Camera.Parameters parameters = CameraPreview.getCamera().getParameters();
		// Of 320x240, 800x600 and 1280x720 the screen is expected to pick 800x600, and with no
		// listed flash modes it sets none even though the device reports a flash.
		assertEquals(800, parameters.getPreviewSize().width);
		assertEquals(600, parameters.getPreviewSize().height);
		assertNull(parameters.getFlashMode());
	}

	@Test
	public void zoomSwitchInfoAndBack() {
		// A second back camera: the first one is the default, and switching goes to the front one.
		ShadowCamera.addCameraInfo(2, cameraInfo(Camera.CameraInfo.CAMERA_FACING_BACK));
		// Camera 0 gets zoom support with a maximum of 30.
		Camera.Parameters device = Camera.open(0).getParameters();
		device.set("zoom-supported", "true");
		device.set("max-zoom", "30");
		CameraPreview preview = openCamera();

		// One press up gives zoom 3 of 30 and enables zoom down; one press down returns to 0.
		preview.findViewById(R.id.imageButtonZoomUp).performClick();
		assertEquals(3, CameraPreview.getCamera().getParameters().getZoom());
		assertTrue(preview.findViewById(R.id.ImageButtonZoomDown).isEnabled());
		preview.findViewById(R.id.ImageButtonZoomDown).performClick();
		assertEquals(0, CameraPreview.getCamera().getParameters().getZoom());

		// Switching moves from the default camera 0 to the front camera 1, and a pause and resume
		// reopens camera 1, not the default.
		preview.findViewById(R.id.buttonSwitchCamera).performClick();
		assertEquals(1, ShadowCamera.getLastOpenedCameraId());
		controller.pause().resume();
		assertEquals(1, ShadowCamera.getLastOpenedCameraId());
		assertTrue(shadowOf(CameraPreview.getCamera()).isPreviewing());

		// Both the settings button and the m_cam_settings menu item start CameraInfoActivity; the
		// button's extra describes the cameras, naming the front one.
		preview.findViewById(R.id.buttonSettings).performClick();
		Intent info = shadowOf(preview).getNextStartedActivity();
		assertEquals(CameraInfoActivity.class.getName(), info.getComponent().getClassName());
		assertTrue(info.getStringExtra(Constants.CAMERA_INFO).contains("Front camera"));
		shadowOf(preview).clickMenuItem(R.id.m_cam_settings);
		assertEquals(CameraInfoActivity.class.getName(), shadowOf(preview).getNextStartedActivity().getComponent().getClassName());

		assertFalse(preview.isFinishing());
		// Back key down and up finishes the screen with RESULT_CANCELED.
		preview.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
		preview.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_UP, KeyEvent.KEYCODE_BACK));
		assertTrue(preview.isFinishing());
		assertEquals(Activity.RESULT_CANCELED, shadowOf(preview).getResultCode());
	}

	/** The wallet's photo button: types a sum, saves the record and starts the camera screen with its folder. */
	private CameraPreview openCamera() {
		Intent purse = new Intent(app, ViewPagerActivity.class).putExtra(Constants.PURSE_ID, purseId);
		wallet = Robolectric.buildActivity(ViewPagerActivity.class, purse).setup().get();
		((EditText) wallet.findViewById(R.id.editSum)).setText("12,5");
		wallet.findViewById(R.id.imageButtonAddPhoto).performClick();
		cameraIntent = shadowOf(wallet).getNextStartedActivity();
		assertEquals(CameraPreview.class.getName(), cameraIntent.getComponent().getClassName());
		// Built from the started intent and kept as controller so tests can drive its lifecycle
		// and tearDown can end it.
		controller = Robolectric.buildActivity(CameraPreview.class, cameraIntent).setup();
		idle();
		return controller.get();
	}

	private LocationManager locations() {
		return (LocationManager) app.getSystemService(Context.LOCATION_SERVICE);
	}

	private static Camera.CameraInfo cameraInfo(int facing) {
		Camera.CameraInfo info = new Camera.CameraInfo();
		info.facing = facing;
		return info;
	}

	private static void idle() {
		shadowOf(Looper.getMainLooper()).idle();
	}
}
