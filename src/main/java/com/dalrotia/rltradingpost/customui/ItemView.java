/*
 * Builds an item tile in code by stacking image and label views in a RelativeLayout, then fills
 * them from a RocketLeagueItem. The constructors call init, which adds the children in a fixed
 * order: container frame, painted-outline view, item image, blueprint badge, certification label,
 * quantity badge. Later children draw on top of earlier ones. setItemViewLayout picks the frame
 * drawable, outline colour, badges and labels from the item's rarity, colour, certification,
 * blueprint flag and quantity. changeToOffsetQuantityLabel restyles the quantity badge after a
 * layout call and reuses whatever text it already holds.
 */
package com.dalrotia.rltradingpost.customui;

import android.content.Context;
import android.graphics.Color;
import android.graphics.Typeface;
import android.graphics.drawable.GradientDrawable;
import android.net.Uri;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.core.content.ContextCompat;
import androidx.core.widget.TextViewCompat;

import com.dalrotia.rltradingpost.R;
import com.dalrotia.rltradingpost.classes.DensityPixelConverter;
import com.dalrotia.rltradingpost.classes.RLTextTranslator;
import com.dalrotia.rltradingpost.classes.RocketLeagueItemImageService;
import com.dalrotia.rltradingpost.enums.WantHave;
import com.dalrotia.rltradingpost.models.RocketLeagueItem;
import com.squareup.picasso.Picasso;

public class ItemView extends RelativeLayout {
    private ImageView itemImageView;
    private ImageView itemContainerView;
    private ImageView blueprintImageView;
    private TextView certificationLabel;
    private TextView quantityLabel;
    private View bmPaintedNotification;
    public WantHave wantHave;

    public ItemView(Context context) {
        super(context, null, 0);
        init(context);
    }
    public ItemView(Context context, AttributeSet attrs) {
        super(context, attrs, 0);
        init(context);
    }

    public ItemView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        init(context);
    }

    public void setImage(String path){
        itemImageView.setImageURI(Uri.parse(path));
    }

    /**
     * Every branch sets both the shown and the hidden state of its view, so the same tile can be
     * refilled with a different item without leftovers from the previous one.
     */
    public void setItemViewLayout(RocketLeagueItem rocketLeagueItem){

        // Update Certification
        if (rocketLeagueItem.getCertification().equals("None")) {
            certificationLabel.setText("");
        } else {
            certificationLabel.setText(RLTextTranslator.getInstance(getContext()).getTranslatedCertification(rocketLeagueItem.getCertification()).toUpperCase());
        }

        // update blueprint
        if (rocketLeagueItem.getIsBlueprint()) {
            blueprintImageView.setVisibility(VISIBLE);
        } else {
            blueprintImageView.setVisibility(GONE);
        }

        // Black Market items always use the black market frame whatever their paint; other items
        // use their colour, or "unpainted" when the colour is "None".
        String rankedColorLabel = "Black Market";
        if (!rocketLeagueItem.getRarity().equals("Black Market")) {
            rankedColorLabel = rocketLeagueItem.getColor().equals("None") ? "unpainted" : rocketLeagueItem.getColor();

        }

        // Flag BM and painted for ranking
        if (rocketLeagueItem.getRarity().equals("Black Market") && !rocketLeagueItem.getColor().equals("None")) {
            bmPaintedNotification.setVisibility(View.VISIBLE);
            bmPaintedNotification.setBackgroundColor(Color.GREEN);

            String colorName = "colorItem" +  rocketLeagueItem.getColor().replace(" ", "");
            GradientDrawable outline = new GradientDrawable();
            outline.setColor(Color.TRANSPARENT);
            outline.setCornerRadius(DensityPixelConverter.dpToPx( 5 ) );
            int borderColor = getResources().getColor(getResources().getIdentifier(colorName, "color", getContext().getPackageName()));
            outline.setStroke( DensityPixelConverter.dpToPx( 2 ), borderColor );
            bmPaintedNotification.setBackgroundDrawable( outline );
        } else {
            bmPaintedNotification.setVisibility(GONE);
        }

        // Item Quantity
        if (rocketLeagueItem.getQuantity() > 1) {
            setQuantityText(rocketLeagueItem.getQuantity() + "");
            quantityLabel.setVisibility(VISIBLE);
        } else {
            quantityLabel.setText("");
            quantityLabel.setVisibility(INVISIBLE);
        }

        // Spaces become underscores and the text is lowercased to match drawable names: "Black
        // Market" gives item_container_black_market and "Sky Blue" gives item_container_sky_blue.
        // Picasso then loads that drawable through an android.resource URI.
        String containerResource = "item_container_" + rankedColorLabel.toLowerCase().replace(' ', '_');
        Uri uri = Uri.parse("android.resource://" + getContext().getPackageName() + "/drawable/" + containerResource);
        Picasso.get().load(uri).into(itemContainerView);

        RocketLeagueItemImageService.populateItemView(getContext(), itemImageView, rocketLeagueItem.getName(), rocketLeagueItem.getColor());
    }

    /**
     * Prefixes a plus sign to the current quantity, turning "3" into "+3". An empty label becomes
     * "+1". The badge also becomes visible with a red fill and white border.
     */
    public void changeToOffsetQuantityLabel(){
        if (quantityLabel.getText().length() == 0) {
            setQuantityText("+1");
        } else {
            setQuantityText( "+" + quantityLabel.getText());
        }
        quantityLabel.setVisibility(VISIBLE);

        GradientDrawable drawable = new GradientDrawable();
        int fillColor = ContextCompat.getColor(getContext(), R.color.colorDeleteRed);
        drawable.setColor(fillColor);
        drawable.setCornerRadius(DensityPixelConverter.dpToPx(9));
        drawable.setStroke(DensityPixelConverter.dpToPx(1), ContextCompat.getColor(getContext(), R.color.colorWhite));
        quantityLabel.setBackgroundDrawable( drawable );
        quantityLabel.setTextColor(Color.WHITE);
    }

    /**
     * The order matters: setupQuantityLabel reads certificationLabel's typeface, so
     * setupCertificationLabel must run first. Each add also sets the drawing order, bottom to top.
     */
    private void init(Context context) {
        setupContainerView(context);
        setupItemImageView(context);
        setupBlueprintImageView(context);
        setupCertificationLabel(context);
        setupQuantityLabel(context);
    }

    private void setupContainerView(Context context) {
        itemContainerView = new ImageView(context);
        itemContainerView.setScaleType(ImageView.ScaleType.FIT_CENTER);

        bmPaintedNotification = new View(context);

        LayoutParams containerParams = new RelativeLayout.LayoutParams( LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT );
        addView( itemContainerView, containerParams );

        // The outline fills the tile except for 1dp side margins, and it sits above the container
        // frame.
        LayoutParams notificationParams = new RelativeLayout.LayoutParams( LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT );
        notificationParams.setMargins(DensityPixelConverter.dpToPx(1), 0, DensityPixelConverter.dpToPx(1),0);
        addView(bmPaintedNotification, notificationParams);
    }

    private void setupItemImageView(Context context) {
        itemImageView = new ImageView(context);
        itemImageView.setScaleType(ImageView.ScaleType.FIT_CENTER);

        // The 7dp margin keeps the item art inside the container frame's border.
        LayoutParams params = new RelativeLayout.LayoutParams( LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT );
        int pad = DensityPixelConverter.dpToPx(7);
        params.setMargins(pad, pad, pad, pad);
        addView( itemImageView, params );
    }

    private void setupBlueprintImageView(Context context) {
        blueprintImageView = new ImageView(context);
        blueprintImageView.setPadding(DensityPixelConverter.dpToPx(3), DensityPixelConverter.dpToPx(3), DensityPixelConverter.dpToPx(3), DensityPixelConverter.dpToPx(3));
        blueprintImageView.setImageResource(R.drawable.blueprint_default);
        blueprintImageView.setBackgroundResource(R.drawable.blueprint_background);
        blueprintImageView.setScaleType(ImageView.ScaleType.FIT_CENTER);
        blueprintImageView.setVisibility(GONE);

        // No alignment rules are set, so the 20dp badge sits in the RelativeLayout's top-left
        // corner.
        LayoutParams params = new RelativeLayout.LayoutParams( DensityPixelConverter.dpToPx(20), DensityPixelConverter.dpToPx(20) );
        params.setMargins(0, 0, 0, 0);

        addView( blueprintImageView, params );

    }

    private void setupCertificationLabel(Context context){
        certificationLabel = new TextView(context);
        certificationLabel.setTextColor(ContextCompat.getColor(context, R.color.colorWhite));
        certificationLabel.setTextSize(TypedValue.COMPLEX_UNIT_SP, 8);
        certificationLabel.setTypeface(certificationLabel.getTypeface(), Typeface.BOLD);
        certificationLabel.setLines(1);
        certificationLabel.setTextAlignment(TEXT_ALIGNMENT_CENTER);
        // Autosizing shrinks long certification names from 8 down to 4 in 1-unit steps, so they
        // fit on their single line.
        TextViewCompat.setAutoSizeTextTypeUniformWithConfiguration(certificationLabel, 4, 8, 1, TypedValue.COMPLEX_UNIT_DIP);

        LayoutParams params = new RelativeLayout.LayoutParams( LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT );
        params.addRule(ALIGN_PARENT_BOTTOM);
        params.addRule(CENTER_HORIZONTAL);

        addView(certificationLabel, params);
    }

    private void setupQuantityLabel(Context context){
        quantityLabel = new TextView(context);
        quantityLabel.setTextColor(ContextCompat.getColor(getContext(), R.color.colorBlack));
        quantityLabel.setTextSize(TypedValue.COMPLEX_UNIT_SP, 10);
        quantityLabel.setTypeface(certificationLabel.getTypeface(), Typeface.BOLD);
        quantityLabel.setGravity(Gravity.CENTER);

        GradientDrawable drawable = new GradientDrawable();
        int fillColor = ContextCompat.getColor(getContext(), R.color.colorWhite);
        drawable.setColor(fillColor);
        drawable.setCornerRadius(DensityPixelConverter.dpToPx(9));
        drawable.setStroke(DensityPixelConverter.dpToPx(1), ContextCompat.getColor(getContext(), R.color.colorBorder));
        quantityLabel.setBackgroundDrawable( drawable );
        quantityLabel.setPadding(DensityPixelConverter.dpToPx(2), 0, DensityPixelConverter.dpToPx(2), 0);

        // With an 18dp height and a 9dp corner radius, the badge is round when its width is also
        // 18dp, and pill-shaped when it is wider.
        LayoutParams params = new RelativeLayout.LayoutParams( LayoutParams.WRAP_CONTENT, DensityPixelConverter.dpToPx(18) );
        params.addRule(ALIGN_PARENT_TOP);
        params.addRule(ALIGN_PARENT_RIGHT);

        addView(quantityLabel, params);
        quantityLabel.setVisibility(INVISIBLE);
    }

    /**
     * Changes the shared LayoutParams in place. Text shorter than 3 characters gets a fixed 18dp
     * width, so "5" or "12" makes a circle. "+12" or "100" keeps WRAP_CONTENT and stretches into a
     * pill.
     */
    private void setQuantityText(String text) {
        RelativeLayout.LayoutParams params = (LayoutParams) quantityLabel.getLayoutParams();
        params.width = LayoutParams.WRAP_CONTENT;

        quantityLabel.setText(text);
        if (text.length() < 3) {
            params.width = DensityPixelConverter.dpToPx(18);
        }
    }
}
