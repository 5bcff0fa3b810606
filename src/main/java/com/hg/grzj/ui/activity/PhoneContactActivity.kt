/*
 * Shows the device's phone contacts in a searchable, multi-select list and hands the chosen ones
 * back as TeamPersonDataBean objects. initData checks the READ_CONTACTS permission and, once it is
 * held, getContact reads every phone row into mAllContact and builds the adapter. The search box
 * swaps the adapter's data between mAllContact and the filtered mSearchContact, which hold the
 * same bean objects, so a row's select flag survives filtering. The add button gathers the
 * selected rows from the adapter's current data and returns them through setResult, and
 * startOnResultCallBack relays that result to a listener.
 */
package com.hg.grzj.ui.activity

import android.Manifest
import android.annotation.SuppressLint
import android.app.Activity
import android.content.Context
import android.content.DialogInterface
import android.content.Intent
import android.provider.ContactsContract
import android.text.Editable
import android.text.TextUtils
import android.text.TextWatcher
import android.view.LayoutInflater
import android.view.View
import android.widget.EditText
import android.widget.ImageView
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.github.dfqin.grantor.PermissionListener
import com.github.dfqin.grantor.PermissionsUtil
import com.hg.grzj.R
import com.hg.grzj.app.AppActivity
import com.hg.grzj.bean.TeamPersonDataBean
import com.hg.grzj.other.DialogFactory
import com.hg.grzj.other.OtherUtil
import com.hg.grzj.ui.adapter.PhoneContactAdapter
import com.hg.grzj.ui.adapter.PhoneContactAdapter.PhoneContactBean
import com.hjq.base.BaseActivity
import com.hjq.shape.view.ShapeTextView

class PhoneContactActivity : AppActivity() {

    companion object {
        const val SELECT_PHONE = "select_phone"

        /**
         * Opens the picker without expecting a result. FLAG_ACTIVITY_NEW_TASK is added when the
         * context is not an Activity, because Android needs that flag to start an activity from
         * such a context.
         */
        fun start(context: Context) {
            val intent = Intent(context, PhoneContactActivity::class.java)
            if (context !is Activity) {
                intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
            }
            context.startActivity(intent)
        }

        fun startOnResultCallBack(
            activity: BaseActivity,
            listener: OnContractSelectListener
        ) {
            val intent = Intent(activity, PhoneContactActivity::class.java)
            if (activity !is Activity) {
                intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
            }
            activity.startActivityForResult(
                intent,
                object : BaseActivity.OnActivityCallback {
                    // A null Intent counts as a cancel. Otherwise the list is passed to onSelected
                    // only for RESULT_OK, and any other result code also cancels.
                    override fun onActivityResult(resultCode: Int, data: Intent?) {
                        if (listener == null) {
                            return
                        }
                        if (data == null) {
                            listener.onCancel()
                            return
                        }
                        // The list read here is the one onClick puts under the same key just
                        // before finishing.
                        val mSelectThreeBeans =
                            data.getSerializableExtra("TeamPersonDataBean") as ArrayList<TeamPersonDataBean>
                        if (resultCode == Activity.RESULT_OK) {
                            listener.onSelected(mSelectThreeBeans)
                        } else {
                            listener.onCancel()
                        }
                    }
                })
        }
    }


    private val etSearch: EditText? by lazy { findViewById(R.id.et_search) }
    private val rvWorker: RecyclerView? by lazy { findViewById(R.id.rv_worker) }
    private val imgSelectAll: ImageView? by lazy { findViewById(R.id.img_selectAll) }
    private val stvAdd: ShapeTextView? by lazy { findViewById(R.id.stv_add) }

    private var mAdapter: PhoneContactAdapter? = null
    private var mEmptyView: View? = null
    private val mPermissions = arrayOf(
        Manifest.permission.READ_CONTACTS
    )
    /**
     * mAllContact is filled by getContact. mSearchContact is a reused buffer that is cleared and
     * refilled on each non-empty query.
     */
    private val mAllContact = ArrayList<PhoneContactBean>()
    private val mSearchContact = ArrayList<PhoneContactBean>()
    /**
     * Rebuilt from scratch on every tap of the add button.
     */
    private var mSelectList: ArrayList<TeamPersonDataBean>? =
        null


    override fun getLayoutId(): Int = R.layout.activity_phonecontact

    override fun initView() {
        // Inflated without a parent. getContact attaches it to the adapter as its empty view.
        mEmptyView = LayoutInflater.from(this).inflate(R.layout.empty_view, null)
        rvWorker?.layoutManager = LinearLayoutManager(this)
        etSearch?.addTextChangedListener(object : TextWatcher {
            override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {
            }

            // Matching is a plain substring test on the name or the raw number, so spaces in a
            // stored number count. For example, "1380" does not match a number stored as "138
            // 0000". Clearing the text restores the full list. Before the adapter exists, typing
            // changes nothing.
            override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {
                if (TextUtils.isEmpty(s)) {
                    mAdapter?.setNewData(mAllContact)
                } else {
                    mSearchContact.clear()
                    val content = s.toString()
                    // Match against either the contact name or the phone number
                    for (bean in mAllContact) {
                        val name = bean.name
                        val phone = bean.phone
                        if (name?.contains(content) == true || phone?.contains(content) == true
                        ) {
                            mSearchContact.add(bean)
                        }
                    }
                    mAdapter?.setNewData(mSearchContact)
                }
                mAdapter?.notifyDataSetChanged()
            }

            override fun afterTextChanged(s: Editable?) {
            }

        })
        setOnClickListener(R.id.img_selectAll, R.id.stv_add)
    }


    override fun onClick(view: View) {
        when (view.id) {
            R.id.img_selectAll -> {
                // The header toggle applies its new state to every row in the adapter's current
                // data. While a search is active, that is only the filtered rows.
                imgSelectAll!!.isSelected = !imgSelectAll!!.isSelected
                if (mAdapter != null) {
                    if (imgSelectAll!!.isSelected) {
                        for (index in mAdapter!!.data) {
                            index.select = true
                        }
                    } else {
                        for (index in mAdapter!!.data) {
                            index.select = false
                        }
                    }
                    mAdapter?.notifyDataSetChanged()
                }
            }
            R.id.stv_add -> {
                mSelectList = ArrayList()
                // size is 0 until getContact has built the adapter. The size check is needed
                // because a do-while body runs at least once.
                val size: Int = mAdapter?.data?.size ?: 0
                if (size > 0) {
                    var i = 0
                    do {
                        val index = i++
                        if (mAdapter!!.data[index].select) {
                            mSelectList!!.add(
                                TeamPersonDataBean(mAdapter!!.data[index].name,
                                    OtherUtil.removeAllSpace(mAdapter!!.data[index].phone))
                            )
                        }
                    } while (i < size)
                }
                // With nothing selected, the screen stays open and no result is set.
                if (mSelectList!!.isEmpty()) {
                    toast("请选择手机联系人")
                    return
                }
                val intent = Intent()
                // This key must match the one read in startOnResultCallBack.
                intent.putExtra("TeamPersonDataBean", mSelectList)
                setResult(
                    RESULT_OK, intent
                )
                finish()
            }
        }
    }

    override fun initData() {
        initContact()
    }


    private fun initContact() {
        // Without the permission, an explanation dialog appears first. Its first callback only
        // dismisses it. The second dismisses it and requests READ_CONTACTS, loading contacts only
        // when the permission is granted. On denial no adapter is ever set.
        if (!PermissionsUtil.hasPermission(this, *mPermissions)) {
            DialogFactory.createPermissionsDialog(
                this, "提示", "我们需要读取手机联系人权限，用于添加工友", { dialog: DialogInterface ->
                    dialog.dismiss()
                }, { dialog: DialogInterface ->
                    dialog.dismiss()
                    PermissionsUtil.requestPermission(
                        this,
                        object : PermissionListener {
                            override fun permissionGranted(permissions: Array<String>) {
                                getContact()
                            }

                            override fun permissionDenied(permissions: Array<String>) {}
                        },
                        *mPermissions
                    )
                }).show()
        } else {
            getContact()
        }
    }

    @SuppressLint("Range", "NotifyDataSetChanged")
    fun getContact() {
        // The Phone table returns one row per phone number, so a contact with two numbers shows up
        // as two entries.
        val cursor = contentResolver.query(
            ContactsContract.CommonDataKinds.Phone.CONTENT_URI, null, null, null, null
        )
        while (cursor!!.moveToNext()) {
            val name = cursor.getString(cursor.getColumnIndex(ContactsContract.CommonDataKinds.Phone.DISPLAY_NAME))
            val phone = cursor.getString(cursor.getColumnIndex(ContactsContract.CommonDataKinds.Phone.NUMBER))
            val bean = PhoneContactBean()
            bean.name = name
            bean.phone = phone
            // Rows are appended without clearing mAllContact first.
            mAllContact.add(bean)
        }
        cursor.close()

        // The adapter is created only here. Until then mAdapter is null, and the search and button
        // handlers do nothing.
        mAdapter = PhoneContactAdapter(mAllContact)
        mAdapter?.setEmptyView(mEmptyView)
        mAdapter?.setOnItemChildClickListener { _, view, position ->
            when (view.id) {
                R.id.img_select -> {
                    // Toggling a single row also re-derives the header's select-all state.
                    mAdapter!!.data[position].select = !mAdapter!!.data[position].select
                    mAdapter?.notifyDataSetChanged()
                    checkSelectAll()
                }
            }
        }
        this.rvWorker?.adapter = mAdapter
    }

    /**
     * The header counts as selected only when every row in the current data is selected. For
     * example, with 3 rows and 2 selected it becomes unselected. With no rows the loop never runs,
     * so it becomes selected.
     */
    private fun checkSelectAll() {
        var isSelectAll = true
        for (i in mAdapter!!.data){
            if(!i.select){
                isSelectAll = false
                break
            }
        }
        imgSelectAll?.isSelected = isSelectAll
    }


    /**
     * onCancel has an empty default body, so an implementer only has to supply onSelected.
     */
    interface OnContractSelectListener {
        fun onSelected(mSelectThreeBeans: ArrayList<TeamPersonDataBean>?)
        fun onCancel() {}
    }

}
