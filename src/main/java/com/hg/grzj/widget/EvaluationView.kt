/*
 * A five-option picker built from the view_evaluation layout. Clicking one of the five images
 * marks it selected, clears the other four, stores its zero-based index in mSelectPos and passes
 * that index to onSelectListener. The constructor's order matters: the layout is inflated first,
 * then the images are bound, and only then are the click handlers attached. Only clicks change the
 * shown selection.
 */
package com.hg.grzj.widget

import android.content.Context
import android.util.AttributeSet
import android.widget.FrameLayout
import android.widget.ImageView

import com.hg.grzj.R

class EvaluationView : FrameLayout {

    private lateinit var imgOne: ImageView
    private lateinit var imgTwo: ImageView
    private lateinit var imgThree: ImageView
    private lateinit var imgFour: ImageView
    private lateinit var imgFive: ImageView
    /**
     * Stays -1 until the first click, then holds 0 to 4; setting it from outside does not change
     * which image looks selected.
     */
    var mSelectPos = -1

    /**
     * Called after the images are updated, so the listener already sees the new selection; while
     * null, clicks still select silently.
     */
    var onSelectListener: ((Int) -> Unit)? = null

    constructor(context: Context) : this(context, null)
    constructor(context: Context, attrs: AttributeSet?) : this(context, attrs, 0)
    constructor(context: Context, attrs: AttributeSet?, defStyleAttr: Int) : super(
        context, attrs, defStyleAttr
    ) {
        // Attaches the layout's children to this view, which is what lets findViewById in initView
        // find the five images.
        inflate(context, R.layout.view_evaluation, this)
        initView()
        // Must run after initView, because the handlers use the lateinit image fields, which throw
        // if read before they are set.
        initListener()
    }

    private fun initView() {
        imgOne = findViewById(R.id.img_one)
        imgTwo = findViewById(R.id.img_two)
        imgThree = findViewById(R.id.img_three)
        imgFour = findViewById(R.id.img_four)
        imgFive = findViewById(R.id.img_five)
    }

    private fun initListener() {
        // For example, tapping the third image sets the index to 2, leaves only imgThree selected
        // and sends 2 to the listener; tapping the same image again fires the listener again with
        // the same index.
        imgOne.setOnClickListener {
            mSelectPos = 0
            imgOne.isSelected = true
            imgTwo.isSelected = false
            imgThree.isSelected = false
            imgFour.isSelected = false
            imgFive.isSelected = false
            onSelectListener?.invoke(mSelectPos)
        }
        imgTwo.setOnClickListener {
            mSelectPos = 1
            imgOne.isSelected = false
            imgTwo.isSelected = true
            imgThree.isSelected = false
            imgFour.isSelected = false
            imgFive.isSelected = false
            onSelectListener?.invoke(mSelectPos)
        }
        imgThree.setOnClickListener {
            mSelectPos = 2
            imgOne.isSelected = false
            imgTwo.isSelected = false
            imgThree.isSelected = true
            imgFour.isSelected = false
            imgFive.isSelected = false
            onSelectListener?.invoke(mSelectPos)
        }
        imgFour.setOnClickListener {
            mSelectPos = 3
            imgOne.isSelected = false
            imgTwo.isSelected = false
            imgThree.isSelected = false
            imgFour.isSelected = true
            imgFive.isSelected = false
            onSelectListener?.invoke(mSelectPos)
        }
        imgFive.setOnClickListener {
            mSelectPos = 4
            imgOne.isSelected = false
            imgTwo.isSelected = false
            imgThree.isSelected = false
            imgFour.isSelected = false
            imgFive.isSelected = true
            onSelectListener?.invoke(mSelectPos)
        }
    }
}
