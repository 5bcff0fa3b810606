/*
 * Five-star rating picker inflated from a layout. Tapping star number i (zero-based) selects stars
 * 0 through i, deselects the rest, stores i in mSelectPos and then notifies onSelectListener. The
 * stored index only changes through these taps.
 */
package com.hg.grzj.widget

import android.content.Context
import android.util.AttributeSet
import android.widget.FrameLayout
import android.widget.ImageView
import com.hg.grzj.R

class EvaluationStarView @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = 0
) : FrameLayout(context, attrs, defStyleAttr) {

    /**
     * Receives the zero-based index of the tapped star, from 0 to 4.
     */
    var onSelectListener: ((Int) -> Unit)? = null
    /**
     * -1 means no star has been tapped yet. Assigning a value here does not update the star
     * images.
     */
    var mSelectPos = -1


    init {
        inflate(context, R.layout.view_evaluationstar, this)
        initView()
        initListener()
    }

    private lateinit var imgOne: ImageView
    private lateinit var imgTwo: ImageView
    private lateinit var imgThree: ImageView
    private lateinit var imgFour: ImageView
    private lateinit var imgFive: ImageView

    private fun initView() {
        imgOne = findViewById<ImageView>(R.id.img_one)
        imgTwo = findViewById<ImageView>(R.id.img_two)
        imgThree = findViewById<ImageView>(R.id.img_three)
        imgFour = findViewById<ImageView>(R.id.img_four)
        imgFive = findViewById<ImageView>(R.id.img_five)
    }

    private fun initListener() {
        // Each handler follows the same pattern. Tapping the third star, for example, sets
        // mSelectPos to 2, selects stars one to three and clears four and five.
        imgOne.setOnClickListener {
            mSelectPos = 0;
            imgOne.setSelected(true)
            imgTwo.setSelected(false)
            imgThree.setSelected(false)
            imgFour.setSelected(false)
            imgFive.setSelected(false)
            // The listener is called last, so it sees mSelectPos and the star images already
            // updated.
            onSelectListener?.invoke(mSelectPos)
        }

        imgTwo.setOnClickListener {
            mSelectPos = 1;
            imgOne.setSelected(true)
            imgTwo.setSelected(true)
            imgThree.setSelected(false)
            imgFour.setSelected(false)
            imgFive.setSelected(false)
            onSelectListener?.invoke(mSelectPos)
        }

        imgThree.setOnClickListener {
            mSelectPos = 2;
            imgOne.setSelected(true)
            imgTwo.setSelected(true)
            imgThree.setSelected(true)
            imgFour.setSelected(false)
            imgFive.setSelected(false)
            onSelectListener?.invoke(mSelectPos)
        }

        imgFour.setOnClickListener {
            mSelectPos = 3;
            imgOne.setSelected(true)
            imgTwo.setSelected(true)
            imgThree.setSelected(true)
            imgFour.setSelected(true)
            imgFive.setSelected(false)
            onSelectListener?.invoke(mSelectPos)
        }

        // Tapping the fifth star selects all five and reports index 4, the top value.
        imgFive.setOnClickListener {
            mSelectPos = 4;
            imgOne.setSelected(true)
            imgTwo.setSelected(true)
            imgThree.setSelected(true)
            imgFour.setSelected(true)
            imgFive.setSelected(true)
            onSelectListener?.invoke(mSelectPos)
        }
    }
}
