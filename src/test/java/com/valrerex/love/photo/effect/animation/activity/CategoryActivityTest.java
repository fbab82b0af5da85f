/*
 * Drives the category screen through its photo and video pickers under Robolectric, then follows
 * each choice to the format screen and on to the matching editor. setUp resets shared app state
 * and points AdConfigKeys.appFolderPath at a folder under the app's files directory. Only then
 * does it build the activity, so copies the screen makes land where the assertions look. The pick
 * helper clicks a button, checks the ACTION_PICK intent it started and replies with a content URI.
 * AppHost.next then picks up the screen that reply opened.
 */
package com.valrerex.love.photo.effect.animation.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Color;
import android.net.Uri;
import android.provider.MediaStore;

import com.valrerex.love.photo.effect.animation.AppHost;
import com.valrerex.love.photo.effect.animation.R;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.io.File;

import app.ads.AdConfigKeys;

@RunWith(RobolectricTestRunner.class)
public class CategoryActivityTest {

    private CategoryActivity category;

    @Before
    public void setUp() {
        AlbumActivityTest.resetApp();
        AdConfigKeys.appFolderPath = new File(AppHost.app().getFilesDir(), ".LoveEffect").getAbsolutePath();
        category = Robolectric.buildActivity(CategoryActivity.class).setup().get();
    }

    /** Taps the button, checks the picker it opens and answers it with a gallery item. */
    private void pick(int button, Uri collection, String item) {
        category.findViewById(button).performClick();
        // receiveResult is given the very intent the activity started, which is how Robolectric
        // matches the reply to its request code.
        Intent pick = shadowOf(category).getNextStartedActivityForResult().intent;
        assertEquals(Intent.ACTION_PICK, pick.getAction());
        assertEquals(collection, pick.getData());
        shadowOf(category).receiveResult(pick, Activity.RESULT_OK, new Intent().setData(Uri.parse(item)));
    }

    @Test
    public void singlePhotoHandsACopyToTheFormatScreenAndTheEditor() throws Exception {
        File photo = AlbumActivityTest.jpeg("single.jpg", Color.MAGENTA, 50, 30);
        AlbumActivityTest.gallery("Camera", photo);
        // Size is taken before the pick so the test can show the copy leaves the gallery file
        // itself unchanged.
        long original = photo.length();

        pick(R.id.btnSingle, MediaStore.Images.Media.EXTERNAL_CONTENT_URI, "content://media/external/images/media/7");
        FormatActivity format = AppHost.next(category, FormatActivity.class);

        // A single photo is copied into the work folder as SelectImage/selected_0.jpg. The format
        // screen and the editor both get that copy's path, not the gallery file's.
        File copy = new File(AdConfigKeys.appFolderPath, "SelectImage/selected_0.jpg");
        assertEquals(0, format.category);
        assertEquals(copy.getAbsolutePath(), format.imagePath);
        AlbumActivityTest.assertImage(copy, 50, Color.MAGENTA);
        assertEquals(original, photo.length());

        // No format button is pressed, so the editor receives "square", the format the screen
        // starts with.
        format.btnDone.performClick();
        Intent edit = shadowOf(format).getNextStartedActivity();
        assertEquals(EditImageActivity.class.getName(), edit.getComponent().getClassName());
        assertEquals(copy.getAbsolutePath(), edit.getStringExtra("imagePath"));
        assertTrue(edit.getBooleanExtra("isSingle", false));
        assertEquals("square", edit.getStringExtra("videoFormat"));
    }

    @Test
    public void videoHandsItsPathToTheFormatScreenAndTheVideoEditor() throws Exception {
        File video = new File(AppHost.app().getExternalFilesDir(null), "clip.mp4");
        assertTrue(video.createNewFile());
        AlbumActivityTest.gallery("Camera", video);

        pick(R.id.btnVideo, MediaStore.Video.Media.EXTERNAL_CONTENT_URI, "content://media/external/video/media/3");
        FormatActivity format = AppHost.next(category, FormatActivity.class);

        // Category 2 marks a video pick, against 0 for a single photo. The video path is passed on
        // as it is, with no copy.
        assertEquals(2, format.category);
        assertEquals(video.getAbsolutePath(), format.imagePath);
        // Choosing portrait before Done changes the videoFormat extra the video editor receives.
        format.ivRadioPortrait.performClick();
        format.btnDone.performClick();
        Intent editor = shadowOf(format).getNextStartedActivity();
        assertEquals(EditorVideoActivity.class.getName(), editor.getComponent().getClassName());
        assertEquals(video.getAbsolutePath(), editor.getStringExtra("videoPath"));
        assertEquals("portrait", editor.getStringExtra("videoFormat"));
    }
}
