/*
 * Builds a modal dialog for entering and styling text, then turns the styled result into a
 * sticker. showTextDialog inflates the layout, stores its views in static fields, and calls the
 * four setup methods. These fill horizontal or vertical lists from resources or assets, and each
 * tap restyles the shared EditText's typeface, colors or shadow. Tab clicks pass through
 * updateTabColors and showOnlyLayout so that one panel shows at a time. Done runs applyText, which
 * draws the linSS frame into a bitmap and adds it to the sticker view of the editor chosen by
 * mode. All state is static, so every other method needs showTextDialog to have assigned dialog
 * and the views first.
 */
package app.ads;

import android.app.Activity;
import android.app.Dialog;
import android.content.res.TypedArray;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Typeface;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.ColorDrawable;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.SeekBar;
import android.widget.TextView;
import android.widget.Toast;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import app.adapters.ColorSwatchAdapter;
import app.adapters.FontAdapter;
import app.adapters.TextColorAdapter;
import com.valrerex.love.photo.effect.animation.Emoji.EmojiView;
import com.valrerex.love.photo.effect.animation.sticker.DrawableSticker;

import com.valrerex.love.photo.effect.animation.R;
import com.valrerex.love.photo.effect.animation.activity.EditImageActivity;
import com.valrerex.love.photo.effect.animation.activity.EditorMultiActivity;
import com.valrerex.love.photo.effect.animation.activity.EditorSingleActivity;
import com.valrerex.love.photo.effect.animation.activity.EditorVideoActivity;

import java.io.File;
import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

public class  TextEditor {
    /**
     * Holds the dialog that is open now. Every setup method finds its views through it, and each
     * call to showTextDialog replaces it.
     */
    public static Dialog dialog;
    /**
     * The one preview view that every list tap restyles and that applyText checks for empty input.
     */
    public static EditText editText;
    /**
     * The font, color and shadow panels; showOnlyLayout keeps exactly one of them visible.
     */
    public static LinearLayout fontLayout;
    public static LinearLayout colorLayout;
    public static LinearLayout shadowLayout;
    /**
     * Tab icons and labels that updateTabColors resets and highlights.
     */
    public static ImageView fontIcon;
    public static TextView fontLabel;
    public static ImageView colorIcon;
    public static TextView colorLabel;
    public static ImageView shadowIcon;
    public static TextView shadowLabel;

    // Blur radius of the text shadow, set from the seek bar
    public static int shadowRadius = 15;

    public static int getShadowRadius() {
        return shadowRadius;
    }

    /**
     * Stores the radius and returns the same value it was given.
     */
    public static int setShadowRadius(int radius) {
        shadowRadius = radius;
        return radius;
    }

    // Index of the selected shadow color in the shadow color array
    public static int shadowColor_selected;
    /**
     * The field defaults to 0. Until a shadow swatch is tapped, seek bar moves use the first color
     * in arrayShadowColor.
     */
    public static int getShadowColor_selected() {
        return shadowColor_selected;
    }

    /**
     * All three tabs are reset to colorDark before the chosen one is highlighted. Reversing that
     * order would undo the highlight. The chosen icon gets a transparent filter and its label gets
     * colorPrimary.
     */
    public static void updateTabColors(Activity activity, ImageView tabIcon, TextView tabLabel) {
        fontIcon.setColorFilter(activity.getResources().getColor(R.color.colorDark));
        fontLabel.setTextColor(activity.getResources().getColor(R.color.colorDark));
        colorIcon.setColorFilter(activity.getResources().getColor(R.color.colorDark));
        colorLabel.setTextColor(activity.getResources().getColor(R.color.colorDark));
        shadowIcon.setColorFilter(activity.getResources().getColor(R.color.colorDark));
        shadowLabel.setTextColor(activity.getResources().getColor(R.color.colorDark));

//        highlight the selected tab
        tabIcon.setColorFilter(activity.getResources().getColor(R.color.transparent));
        tabLabel.setTextColor(activity.getResources().getColor(R.color.colorPrimary));
    }

    public static void setupBackgroundColors(Activity activity) {
        TypedArray typedArray = activity.getResources().obtainTypedArray(R.array.arrayBackgroundColor);
        int[] colors = new int[typedArray.length()];
        for (int i = 0; i < typedArray.length(); i++) {
            // An entry that is not a color falls back to 0, which is fully transparent.
            colors[i] = typedArray.getColor(i, 0);
        }
        // The values are copied into the int array first because the TypedArray must not be read
        // after recycle.
        typedArray.recycle();

        RecyclerView recyclerView = dialog.findViewById(R.id.recycleBackgroundColor);
        recyclerView.setHasFixedSize(true);
        recyclerView.setLayoutManager(new LinearLayoutManager(activity, LinearLayoutManager.HORIZONTAL, false));
        recyclerView.setAdapter(new TextColorAdapter(activity, colors));
        // The tapped position indexes the same colors array given to the adapter, so the two stay
        // in step.
        recyclerView.addOnItemTouchListener(new ItemClickTouchListener(activity, (view, position) -> editText.setBackgroundColor(colors[position])));
    }

    /**
     * mode picks the target editor: 0 single, 1 multi, 2 video, 3 EditImage. Any other value adds
     * no sticker, but the dialog is still dismissed.
     */
    public static void applyText(Activity activity, int mode) {
        // Empty text shows a toast and leaves the dialog open, so nothing is captured.
        if (editText.getText().toString().length() == 0) {
            Toast.makeText(activity, "Please Enter Some Text", Toast.LENGTH_SHORT).show();
            return;
        }

        LinearLayout sticker_frame = dialog.findViewById(R.id.linSS);
        // The frame is drawn as it looks now, so the cursor is hidden first to keep it out of the
        // bitmap.
        editText.setCursorVisible(false);
        // Returns null if the frame has no size yet; see captureViewBitmap.
        Bitmap viewBitmap = captureViewBitmap(sticker_frame);
        BitmapDrawable bitmapDrawable = new BitmapDrawable(activity.getResources(), viewBitmap);

        if (mode == 0) {
            EditorSingleActivity.stickerView.addSticker(new DrawableSticker(bitmapDrawable), EmojiView.POSITION_CENTER);
        } else if (mode == 1) {
            EditorMultiActivity.stickerView.addSticker(new DrawableSticker(bitmapDrawable), EmojiView.POSITION_CENTER);
        } else if (mode == 2) {
            EditorVideoActivity.stickerView.addSticker(new DrawableSticker(bitmapDrawable), EmojiView.POSITION_CENTER);
        } else if (mode == 3) {
            EditImageActivity.stickerView.addSticker(new DrawableSticker(bitmapDrawable), EmojiView.POSITION_CENTER);
        }
        // The static fields keep pointing at this dismissed dialog's views until the next
        // showTextDialog.
        dialog.dismiss();
    }

    public static void setupFonts( Activity activity) {
        List<String> fontList = new ArrayList<>();
        try {
            // Each entry gets the folder prefix so that Typeface.createFromAsset can open it. With
            // a folder string of fonts, the file a.ttf would become fonts/a.ttf.
            for (String fontPath : activity.getAssets().list(activity.getString(R.string.asset_font))) {
                fontList.add(activity.getString(R.string.asset_font) + File.separator + fontPath);


            }
        } catch (IOException e) {
            // If listing fails, fontList stays empty and the font panel shows no entries.
            e.printStackTrace();
        }

        RecyclerView recyclerView = dialog.findViewById(R.id.recycleFont);
        recyclerView.setHasFixedSize(true);
        recyclerView.setLayoutManager(new LinearLayoutManager(activity));
        recyclerView.setAdapter(new FontAdapter(activity, fontList));
        // A new Typeface is created from the asset on every tap. The position indexes the same
        // fontList that the adapter shows.
        recyclerView.addOnItemTouchListener(new ItemClickTouchListener(activity, (view, position) -> editText.setTypeface(Typeface.createFromAsset(activity.getAssets(), fontList.get(position)))));
    }

    public static void setupShadow(Activity activity) {
        TypedArray typedArray = activity.getResources().obtainTypedArray(R.array.arrayShadowColor);
        final int[] shadowColors = new int[typedArray.length()];
        for (int i = 0; i < typedArray.length(); i++) {
            shadowColors[i] = typedArray.getColor(i, 0);
        }
        typedArray.recycle();


        SeekBar seekBar = dialog.findViewById(R.id.seekOpacity);
        // The progress is set before the listener is attached, so this does not fire
        // onProgressChanged. It shows the radius that a shadow color tap applies.
        seekBar.setProgress(shadowRadius);

        seekBar.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
            @Override
            public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
                AppUtils.logWarning("progress", String.valueOf(progress));

//                the progress is used as the shadow radius
                setShadowRadius(progress);

                // Reapplies the shadow with the new radius, an offset one pixel left and one down,
                // and the last tapped color.
                editText.setShadowLayer(getShadowRadius(), -1, 1, shadowColors[getShadowColor_selected()]);
            }

            @Override
            public void onStartTrackingTouch(SeekBar seekBar) {}
            @Override
            public void onStopTrackingTouch(SeekBar seekBar) {}
        });

        RecyclerView recyclerView = dialog.findViewById(R.id.recycleShadowColor);
        recyclerView.setHasFixedSize(true);
        recyclerView.setLayoutManager(new LinearLayoutManager(activity, LinearLayoutManager.HORIZONTAL, false));
        recyclerView.setAdapter(new ColorSwatchAdapter(activity, shadowColors));

        recyclerView.addOnItemTouchListener(new ItemClickTouchListener(activity, (view, position) -> {
            // Recording the index lets later seek bar moves keep this color. The shadow is applied
            // at once with the current radius.
            shadowColor_selected = position;
            editText.setShadowLayer(shadowRadius, -1, 1, shadowColors[position]);
        }));
    }

    public static void setupTextColors(Activity activity) {
        TypedArray typedArray = activity.getResources().obtainTypedArray(R.array.arrayTextColor);
        int[] colors = new int[typedArray.length()];
        for (int i = 0; i < typedArray.length(); i++) {
            colors[i] = typedArray.getColor(i, 0);
        }
        typedArray.recycle();

        RecyclerView recyclerView = dialog.findViewById(R.id.recycleTextColor);
        recyclerView.setHasFixedSize(true);
        recyclerView.setLayoutManager(new LinearLayoutManager(activity, LinearLayoutManager.HORIZONTAL, false));

        recyclerView.setAdapter(new ColorSwatchAdapter(activity, colors));
        recyclerView.addOnItemTouchListener(new ItemClickTouchListener(activity, (view, position) -> {
            editText.setTextColor(colors[position]);
            // The hint is recolored too, so an empty field still previews the chosen color.
            editText.setHintTextColor(colors[position]);
        }));
    }


    /**
     * The dialog cannot be canceled by back or by an outside touch; only the close and done icons
     * dismiss it. A transparent window background lets the layout's own background show. The
     * dialog spans the full width and wraps its content in height.
     */
    public static void showTextDialog(Activity activity, int mode) {
        try {
            dialog = new Dialog(activity);

            dialog.setContentView(R.layout.custom_dialog_text);
            dialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
            dialog.setCancelable(false);
            dialog.setCanceledOnTouchOutside(false);
            dialog.getWindow().setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
            dialog.show();

            ImageView imgClose = dialog.findViewById(R.id.imgClose);
            ImageView imgDone = dialog.findViewById(R.id.imgDone);
            editText = dialog.findViewById(R.id.edText);

            fontLayout = dialog.findViewById(R.id.layFont);
            colorLayout = dialog.findViewById(R.id.layColor);

            shadowLayout = dialog.findViewById(R.id.layShadow);


            LinearLayout tabFont = dialog.findViewById(R.id.linFont);
            LinearLayout tabColor = dialog.findViewById(R.id.linColor);
            LinearLayout tabShadow = dialog.findViewById(R.id.linShadow);


            fontIcon = dialog.findViewById(R.id.ivFont);
            colorIcon = dialog.findViewById(R.id.ivColor);
            shadowIcon = dialog.findViewById(R.id.ivShadow);
            fontLabel = dialog.findViewById(R.id.tvFont);


            colorLabel = dialog.findViewById(R.id.tvColor);
            shadowLabel = dialog.findViewById(R.id.tvShadow);




            // The setup calls come after the fields are assigned because they read dialog and
            // editText.
            setupFonts(activity);
            setupTextColors(activity);
            setupBackgroundColors(activity);
            setupShadow(activity);
        tabFont.setOnClickListener(v -> {
            updateTabColors(activity, fontIcon, fontLabel);
            showOnlyLayout(fontLayout);
        });

            tabColor.setOnClickListener(v -> {
                updateTabColors(activity, colorIcon, colorLabel);
                showOnlyLayout(colorLayout);
            });

            tabShadow.setOnClickListener(v -> {
                updateTabColors(activity, shadowIcon, shadowLabel);
                showOnlyLayout(shadowLayout);
            });

            // mode is captured here and passed to applyText when done is tapped.
            imgDone.setOnClickListener(v -> applyText(activity, mode));
            imgClose.setOnClickListener(v -> dialog.dismiss());

        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Draws the view at its current laid-out size into an ARGB_8888 bitmap, which uses 4 bytes per
     * pixel: a 600 by 200 view takes 480,000 bytes. A zero width or height makes createBitmap
     * throw; the exception is caught and null is returned.
     */
    public static Bitmap captureViewBitmap(View v) {
        Bitmap bitmap = null;
        try {
            bitmap = Bitmap.createBitmap(v.getWidth(), v.getHeight(), Bitmap.Config.ARGB_8888);
            Canvas canvas = new Canvas(bitmap);
            v.draw(canvas);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return bitmap;
    }

    /**
     * Hides all three panels, then shows the argument. Passing a view other than these three
     * leaves every panel hidden.
     */
    public static void showOnlyLayout(LinearLayout mainLayout) {
        fontLayout.setVisibility(View.GONE);
        colorLayout.setVisibility(View.GONE);
        shadowLayout.setVisibility(View.GONE);
        mainLayout.setVisibility(View.VISIBLE);
    }
}
