/*
 * Runs the app's photo upload and its image viewer in Robolectric, with native graphics so that
 * PNGs written by ImageIO decode as real bitmaps. openPhotograph starts the local portal server,
 * launches Main, asks for a photo through the page bridge and sets up the Photograph activity that
 * this starts, pressing one button of its dialog. cropAndUpload answers the crop request with a
 * real image and waits until the upload lands in the portal's upload folder. The tests then check
 * the javascript call handed back to the page, the local copy, a second upload from the save
 * button, recreation while the camera is open, and the image bridge's viewer and URL extraction.
 */
package com.example.pyrc;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.AlertDialog;
import android.content.Intent;
import android.net.Uri;
import android.provider.MediaStore;
import android.widget.Gallery;
import android.widget.ImageView;
import android.widget.TextView;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

import java.awt.image.BufferedImage;
import java.io.File;
import java.nio.file.Files;

import javax.imageio.ImageIO;

/** Photo upload and the image viewer, against the portal stand-in and its FTP side; pictures are decoded for real. */
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class PhotoJobsTest extends JobTestBase {

	/**
	 * Only the top-left pixel takes the colour and the rest stays black, so each call writes a
	 * valid 40x40 PNG whose bytes depend on rgb.
	 */
	private static void writePng(File file, int rgb) throws Exception {
		BufferedImage image = new BufferedImage(40, 40, BufferedImage.TYPE_INT_RGB);
		image.setRGB(0, 0, rgb);
		ImageIO.write(image, "png", file);
	}

	/**
	 * From Main's launch (portal stand-in up, storage permission granted, user 42), the page asks for a photo
	 * through the bridge and the given button of Photograph's dialog is pressed; returns that Photograph's controller.
	 */
	private ActivityController<Photograph> openPhotograph(String category, int button) throws Exception {
		// Version 1 is the one sameVersionStartsNoUpdate expects to start no update, so no
		// download runs alongside the photo flow.
		startPortal(1, "pyrc.apk");
		shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.WRITE_EXTERNAL_STORAGE);
		Main main = launch();
		// With no category, the page call that follows the upload carries this id, which is why it
		// appears as '42' in the imgload check.
		pyrc_Config.user_id = "42";
		Main.JsObject bridge = (Main.JsObject) shadowOf(mainFragment.mWebView).getJavascriptInterface("login_jstojava");
		// A null category picks the no-argument overload. The two tests show that the page later
		// gets the user id in that case and the category otherwise.
		if (category == null) {
			bridge.callOnJs2();
		} else {
			bridge.callOnJs2(category);
		}
		// A one-element array lets the lambda keep the intent. getNextStartedActivity consumes
		// what it returns, so the intent must be saved on the very poll that finds it.
		Intent[] opened = new Intent[1];
		// The start is polled for up to 3 s because it may come after callOnJs2 returns.
		assertTrue(await(() -> (opened[0] = shadowOf(main).getNextStartedActivity()) != null, 3000));
		assertEquals(Photograph.class.getName(), opened[0].getComponent().getClassName());
		// setup runs the lifecycle through resume, so the dialog it shows is the latest alert
		// dialog when the button is pressed.
		ActivityController<Photograph> photo = Robolectric.buildActivity(Photograph.class, opened[0]).setup();
		ShadowAlertDialog.getLatestAlertDialog().getButton(button).performClick();
		// Runs the click's queued work so the request-for-result it starts is recorded before the
		// caller reads it.
		idle();
		return photo;
	}

	/** Plays the crop of the picture at source, with a real image at the crop's output; returns the file that reached the FTP stand-in. */
	private File cropAndUpload(Photograph photo, String source) throws Exception {
		// This consumes the crop request, so the album or camera result must already have been
		// delivered and the crop must be the next request started.
		ShadowActivity.IntentForResult crop = shadowOf(photo).getNextStartedActivityForResult();
		assertEquals("com.android.camera.action.CROP", crop.intent.getAction());
		assertEquals(source, crop.intent.getDataString());
		Uri output = crop.intent.getParcelableExtra(MediaStore.EXTRA_OUTPUT);
		// The image is written to the crop's output path before the result arrives, as the crop
		// activity would.
		writePng(new File(output.getPath()), 0xff0000);

		// The result intent is empty, so the activity has to read the picture from the
		// EXTRA_OUTPUT file and not from the result data.
		shadowOf(photo).receiveResult(crop.intent, Activity.RESULT_OK, new Intent());
		assertEquals(android.view.View.VISIBLE, photo.findViewById(R.id.baocun_pic).getVisibility());
		assertNotNull(photo.findViewById(R.id.imageView1).getBackground());
		// The upload folder is read only after the activity has finished itself.
		assertTrue(await(photo::isFinishing, 5000));
		File[] uploaded = portal.file("upload").listFiles();
		assertEquals(1, uploaded.length);
		// Exactly one file arrives, named with 17 digits and ending in .jpg, even though a PNG
		// went in.
		assertTrue(uploaded[0].getName(), uploaded[0].getName().matches("\\d{17}\\.jpg"));
		return uploaded[0];
	}

	@Test
	public void photoIsCroppedUploadedAndHandedToThePage() throws Exception {
		// The negative button leads to the album (ACTION_PICK); in the next test the positive
		// button leads to the camera.
		Photograph photo = openPhotograph(null, AlertDialog.BUTTON_NEGATIVE).get();
		ShadowActivity.IntentForResult album = shadowOf(photo).getNextStartedActivityForResult();
		assertEquals(Intent.ACTION_PICK, album.intent.getAction());
		// The picked content Uri becomes the crop's source, which cropAndUpload checks against the
		// same string.
		shadowOf(photo).receiveResult(album.intent, Activity.RESULT_OK, new Intent().setData(Uri.parse("content://media/external/images/media/5")));

		// a crop whose output cannot be read leaves the window open with a message
		ShadowActivity.IntentForResult badCrop = shadowOf(photo).peekNextStartedActivityForResult();
		// peek leaves the crop request queued, so cropAndUpload later consumes this same request.
		// The text bytes make decoding fail.
		Files.write(new File(((Uri) badCrop.intent.getParcelableExtra(MediaStore.EXTRA_OUTPUT)).getPath()).toPath(), "no picture".getBytes());
		shadowOf(photo).receiveResult(badCrop.intent, Activity.RESULT_OK, new Intent());
		idle();
		assertEquals("图片读取失败", ShadowToast.getTextOfLatestToast());
		// The window stays open, so the same Photograph can take the second crop result.
		assertFalse(photo.isFinishing());
		File uploaded = cropAndUpload(photo, "content://media/external/images/media/5");
		String name = uploaded.getName();
		// The page gets imgload with the user id and the uploaded file's name, through Main's web
		// view.
		assertEquals("javascript: imgload ('42','" + name + "')", lastUrl(Main.mWebView));
		// A copy under the same name is kept in external storage, byte for byte equal to the
		// uploaded file.
		File saved = new File(android.os.Environment.getExternalStorageDirectory(), name);
		assertArrayEquals(Files.readAllBytes(saved.toPath()), Files.readAllBytes(uploaded.toPath()));

		// the save button uploads again
		assertTrue(uploaded.delete());
		// The earlier upload was deleted first, so the wait below can only succeed through the
		// save button's own upload.
		photo.findViewById(R.id.baocun_pic).performClick();
		assertTrue(await(() -> portal.file("upload/" + name).isFile(), 5000));
	}

	@Test
	public void cameraPhotoGoesBackUnderThePagesCategory() throws Exception {
		// The category given to the bridge is passed back to the page later in place of the user
		// id.
		ActivityController<Photograph> window = openPhotograph("zhengshu", AlertDialog.BUTTON_POSITIVE);
		Photograph photo = window.get();
		ShadowActivity.IntentForResult camera = shadowOf(photo).getNextStartedActivityForResult();
		assertEquals(MediaStore.ACTION_IMAGE_CAPTURE, camera.intent.getAction());
		Uri row = camera.intent.getParcelableExtra(MediaStore.EXTRA_OUTPUT);
		// The camera's output is a row inserted into the media store, so its Uri ends in the row
		// number.
		assertTrue(row.toString(), row.toString().matches("content://media/external/images/media/\\d+"));
		// a cancelled camera starts no crop
		shadowOf(photo).receiveResult(camera.intent, Activity.RESULT_CANCELED, null);
		// Either nothing or some other request may follow a cancelled camera; only a crop is ruled
		// out.
		ShadowActivity.IntentForResult next = shadowOf(photo).peekNextStartedActivityForResult();
		assertTrue(next == null || !"com.android.camera.action.CROP".equals(next.intent.getAction()));

		// the window is made again while the camera is open; its photo is still cropped
		photo = window.recreate().get();
		// The recreated instance is a new object whose shadow holds no camera request, so the
		// result is delivered directly with the old request code and null data. The crop must
		// still use the camera row, so that Uri has to be kept across recreation.
		photo.onActivityResult(camera.requestCode, Activity.RESULT_OK, null);
		File uploaded = cropAndUpload(photo, row.toString());
		// With a category, the page receives 'zhengshu' where the no-category test received the
		// user id.
		assertEquals("javascript: imgload ('zhengshu','" + uploaded.getName() + "')", lastUrl(Main.mWebView));
	}

	@Test
	public void tappedImageOpensTheViewer() throws Exception {
		startPortal(1, "pyrc.apk");
		// These files are served under /upload/, so the viewer can load real pictures.
		writePng(portal.file("upload/a.png"), 0x00ff00);
		writePng(portal.file("upload/b.png"), 0x0000ff);
		writePng(portal.file("upload/c.png"), 0xffff00);
		Main main = launch();
		MJavascriptInterface images = (MJavascriptInterface) shadowOf(mainFragment.mWebView).getJavascriptInterface("imagelistener");
		// The three tags use double quotes, single quotes and no quotes with a trailing attribute,
		// and all three must be found.
		String html = "<p><img src=\"/upload/a.png\"><img src='/upload/b.png'><img src=/upload/c.png width=100></p>";
		// The tapped URL is the second image, so the viewer should open at index 1.
		images.openImage("http://app.company.example/upload/b.png", html);
		Intent viewer = shadowOf(main).getNextStartedActivity();
		assertEquals(PhotoBrowserActivity.class.getName(), viewer.getComponent().getClassName());
		// Relative sources become absolute URLs on the host of the tapped image, in the order they
		// appear.
		assertArrayEquals(new String[] { "http://app.company.example/upload/a.png", "http://app.company.example/upload/b.png",
				"http://app.company.example/upload/c.png" }, viewer.getStringArrayExtra("imageUrls"));

		PhotoBrowserActivity browser = Robolectric.buildActivity(PhotoBrowserActivity.class, viewer).setup().get();
		// The counter shows a 1-based position over the count, so index 1 of 3 reads "2/3".
		assertEquals("2/3", ((TextView) browser.findViewById(R.id.photoOrderTv)).getText().toString());
		Gallery pager = (Gallery) browser.findViewById(R.id.pager);
		assertEquals(1, pager.getSelectedItemPosition());
		// Images load asynchronously from the portal, so the view for position 1 is polled until
		// it has a drawable.
		assertTrue(await(() -> ((ImageView) pager.getAdapter().getView(1, null, pager)).getDrawable() != null, 5000));

		// showSource stores the page's HTML unchanged in pyrc_Config.htmlcode.
		images.showSource(html);
		assertEquals(html, pyrc_Config.htmlcode);
	}

	@Test
	public void imageUrlsFollowTheExtractionRules() {
		String html = "<img src=\"/images/logo.png\"><img src=\"/ad_afiles/ad.jpg\"><IMG SRC=\"/smallupload/s.jpg\">"
				+ "<img class=p src=\"midupload/m.jpg\"><img src='/upload/q.jpg'><img src=/upload/u.gif alt=x><img src=\"/upload/q.jpg\">";
		// Traced: logo.png, ad.jpg and the upper-case s.jpg tag yield nothing. midupload/m.jpg
		// becomes /upload/m.jpg, q.jpg and u.gif are kept, and the second q.jpg is dropped as a
		// duplicate.
		assertArrayEquals(new String[] { "http://app.company.example/upload/m.jpg", "http://app.company.example/upload/q.jpg",
				"http://app.company.example/upload/u.gif" }, MJavascriptInterface.returnImageUrlsFromHtml(html));
		// HTML without images gives null, not an empty array.
		assertNull(MJavascriptInterface.returnImageUrlsFromHtml("<p>no pictures</p>"));
	}
}
