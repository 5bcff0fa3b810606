/*
 * Shows a list of tags as rows that wrap, inside a RecyclerView. The constructor inflates the
 * layout, reads the radius, spacing and padding sizes from the XML attributes, and installs a
 * Flexbox layout manager that fills rows left to right and starts a new row when one is full.
 * setTagData then builds an adapter from the tag list and those sizes. The sizes are read only at
 * construction, so every setTagData call uses the values from XML. TagBean holds one tag's text
 * and two color ints.
 */
package com.hg.grzj.widget;

import android.content.Context;
import android.content.res.TypedArray;
import android.util.AttributeSet;
import android.view.View;
import android.widget.FrameLayout;

import androidx.recyclerview.widget.RecyclerView;

import com.google.android.flexbox.AlignItems;
import com.google.android.flexbox.FlexDirection;
import com.google.android.flexbox.FlexWrap;
import com.google.android.flexbox.FlexboxLayoutManager;
import com.google.android.flexbox.JustifyContent;
import com.hg.grzj.R;
import com.hg.grzj.ui.adapter.TagsViewAdapter;

import java.util.List;

public class TagView extends FrameLayout {

    private RecyclerView rvTag;
    private float mHPadding;
    private float mTagRadius;
    private float mHSpace;
    private float mVPadding;
    private float mVSpace;
    private TagsViewAdapter tagsViewAdapter;

    public TagView(Context context) {
        this(context,null);
    }

    public TagView(Context context, AttributeSet attrs) {
        this(context, attrs,0);
    }

    public TagView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        View.inflate(context, R.layout.view_tag,this);
        // With a null attrs every size keeps the field default of 0. When attrs is given, a
        // missing radius becomes -1 and any other missing size becomes 0, so the two paths give
        // the adapter different radius values.
        if (attrs != null) {
            TypedArray typedArray = getContext().obtainStyledAttributes(attrs, R.styleable.TagView);
            if (typedArray != null) {
                mTagRadius = typedArray.getDimension(2, -1);
                mHSpace = typedArray.getDimension(1, 0);
                mVSpace = typedArray.getDimension(4, 0);
                mHPadding = typedArray.getDimension(0, 0);
                mVPadding = typedArray.getDimension(3, 0);
                typedArray.recycle();
            }
        }
        rvTag = findViewById(R.id.rv_tag);
        //使用FlexboxLayoutManager来支持自动换行
        FlexboxLayoutManager layoutManager = new FlexboxLayoutManager(getContext());
        layoutManager.setFlexWrap(FlexWrap.WRAP);
        layoutManager.setFlexDirection(FlexDirection.ROW);
        // STRETCH makes the items in one row stretch across that row's height.
        layoutManager.setAlignItems(AlignItems.STRETCH);
        layoutManager.setJustifyContent(JustifyContent.FLEX_START);
        rvTag.setLayoutManager(layoutManager);
    }

    /**
     * Each call builds a new adapter with the sizes read at construction and replaces any adapter
     * set before.
     */
    public void setTagData(List<TagBean> tags){
        tagsViewAdapter = new TagsViewAdapter(tags, mTagRadius, mHSpace, mVSpace, mHPadding, mVPadding);
        rvTag.setAdapter(tagsViewAdapter);
    }


    /**
     * Holds one tag's text and colors. The colors are raw ints, stored exactly as given to the
     * constructor or setters.
     */
    public static final class TagBean {
        private String name;

        public TagBean(String name, int textColor, int bgColor) {
            this.name = name;
            this.textColor = textColor;
            this.bgColor = bgColor;
        }

        public String getName() {
            return name;
        }

        public void setName(String name) {
            this.name = name;
        }

        public int getTextColor() {
            return textColor;
        }

        public void setTextColor(int textColor) {
            this.textColor = textColor;
        }

        public int getBgColor() {
            return bgColor;
        }

        public void setBgColor(int bgColor) {
            this.bgColor = bgColor;
        }

        private int textColor = 0;
        private int bgColor = 0;
    }
}
