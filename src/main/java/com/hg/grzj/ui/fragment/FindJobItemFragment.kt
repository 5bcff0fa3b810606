/*
 * Shows a paged list of job postings filtered by region, job type, sort mode and the device
 * location, and keeps the visible address label in step with those filters. initView wires the
 * list, the hot-type strip and the click handlers. initData starts a card check and picks the
 * region from the passed city bean or from the user's card, then starts a one-shot location fix.
 * onLocationChanged stores the coordinates and calls loadCardList, then runs a nearby POI search
 * whose first hit feeds queryCityCode, which posts the resolved city on LiveEventBus. All loads
 * read the shared fields pageNum, pCode/cCode/aCode, lat/lng and baseType, so each new query must
 * first reset pageNum to 1.
 */
package com.hg.grzj.ui.fragment

import android.content.Intent
import android.os.Bundle
import android.text.TextUtils
import android.util.Log
import android.view.LayoutInflater
import android.view.View
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView
import androidx.core.widget.NestedScrollView
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.amap.api.location.AMapLocation
import com.amap.api.location.AMapLocationClient
import com.amap.api.location.AMapLocationClientOption
import com.amap.api.location.AMapLocationListener
import com.amap.api.services.core.LatLonPoint
import com.amap.api.services.core.PoiItem
import com.amap.api.services.poisearch.PoiResult
import com.amap.api.services.poisearch.PoiSearch
import com.chad.library.adapter.base.BaseQuickAdapter
import com.google.gson.Gson
import com.hg.grzj.R
import com.hg.grzj.app.AppFragment
import com.hg.grzj.bean.BusinessLabelBean
import com.hg.grzj.bean.SelectCityBean
import com.hg.grzj.http.model.HttpData
import com.hg.grzj.http.oldapi.CardListApi
import com.hg.grzj.http.oldapi.MineWorkerCardApi
import com.hg.grzj.http.oldapi.MyCardInfoApi
import com.hg.grzj.http.oldapi.QueryCityCodeApi
import com.hg.grzj.http.oldapi.WorkerCardDetailsApi
import com.hg.grzj.other.HotType
import com.hg.grzj.other.OtherUtil
import com.hg.grzj.other.SpConfigUtil
import com.hg.grzj.ui.activity.HomeActivity
import com.hg.grzj.ui.activity.MineReleaseWorkInfoActivity
import com.hg.grzj.ui.activity.SearchMapAddressActivity
import com.hg.grzj.ui.activity.SelectAreaActivity
import com.hg.grzj.ui.activity.SelectWorkTypeActivity
import com.hg.grzj.ui.activity.WorkInfoActivity
import com.hg.grzj.ui.adapter.FindJobListAdapter
import com.hg.grzj.ui.adapter.TJWorkTypeAdapter
import com.hg.grzj.ui.dialog.PermissionTipsDialog
import com.hg.grzj.widget.HomeFilterItemView
import com.hjq.http.EasyHttp
import com.hjq.http.listener.OnHttpListener
import com.hjq.permissions.OnPermissionCallback
import com.hjq.permissions.Permission
import com.hjq.permissions.XXPermissions
import com.hjq.toast.ToastUtils
import com.jeremyliao.liveeventbus.LiveEventBus
import com.scwang.smart.refresh.layout.SmartRefreshLayout
import com.scwang.smart.refresh.layout.api.RefreshLayout
import com.scwang.smart.refresh.layout.listener.OnRefreshLoadMoreListener

/**
 * The fragment is itself the location listener and the POI search listener, so fixes and POI
 * results arrive in onLocationChanged and onPoiSearched.
 */
class FindJobItemFragment : AppFragment<HomeActivity>(), AMapLocationListener, PoiSearch.OnPoiSearchListener {
   /**
    * Views are looked up lazily and are nullable, but most uses apply !!, so they must only be
    * touched after the layout is inflated.
    */
   private val mFindJobListRv: RecyclerView? by lazy { findViewById(R.id.rv_find_jobs) }
   private val mFindJobListNv: NestedScrollView? by lazy { findViewById(R.id.find_job_item_nv) }
   private val mFindJobListSm: SmartRefreshLayout? by lazy { findViewById(R.id.find_job_item_sm) }
   private val mLlTuiJian: LinearLayout? by lazy { findViewById(R.id.ll_tuijian) }
   private val mFindJobItemAddressTv: TextView? by lazy { findViewById(R.id.find_job_itm_address_tv) }
   private val sfivZh: HomeFilterItemView? by lazy { findViewById(R.id.find_job_item_zh) }
   private val sfivZx: HomeFilterItemView? by lazy { findViewById(R.id.find_job_item_zx) }
   private val sfivFj: HomeFilterItemView? by lazy { findViewById(R.id.find_job_item_fj) }
   private val ivIndustry: RecyclerView? by lazy { findViewById(R.id.iv_find_job_industry) }
   private val mFindJobItemTopIv: ImageView? by lazy { findViewById(R.id.find_job_item_top_iv) }

   /**
    * One-based page index sent with every list request. Each filter change sets it back to 1,
    * load-more raises it, and a failed load-more lowers it again.
    */
   private var pageNum = 1
   /**
    * Coordinates as text. They stay empty until a location fix or a map pick fills them, and the
    * area picker clears them so that only region codes filter the list.
    */
   private var lat = ""
   private var lng = ""
   /**
    * Job type read from the "type" argument and sent with every list request.
    */
   private var threeLabelName: String? = ""
   /**
    * Sent as the name filter in loadCardList.
    */
   private var key = ""
   /**
    * Gates nearly every interaction. It is false until loadData's reply reports card data, and
    * while false, taps, filters and load-more redirect to SelectWorkTypeActivity with 1.
    */
   private var isHaveCard = false
   /**
    * Sort or filter mode sent to the list API: "1" for the zh filter, "2" for zx and "3" for fj.
    * In mode "3" a location fix shows the AOI name, and an address tap opens the map search
    * instead of the area picker.
    */
   private var baseType = "1"
   /**
    * Stored by setOnTabListener.
    */
   private var mOnTabListener: OnTabClickListener? = null
   /**
    * Any previous client is destroyed first, so only one client delivers fixes. Each start yields
    * a single fix that arrives in onLocationChanged, which then loads the list.
    */
   private fun initLoaction() {
      mAMaplocationClient?.onDestroy()
      mAMaplocationClient = AMapLocationClient(attachActivity)
      //初始化定位参数
      mOption = AMapLocationClientOption()
      // One-shot mode stops the client after one fix, which is why the fj filter calls stop and
      // then start to get a fresh one.
      mOption!!.isOnceLocation = true
      mAMaplocationClient!!.setLocationOption(mOption)
      mAMaplocationClient!!.setLocationListener(this)
      mAMaplocationClient!!.startLocation()
   }

   /**
    * Province, city and area codes sent to the list API. Empty strings leave that level
    * unfiltered.
    */
   private var pCode = ""
   private var cCode = ""
   private var aCode = ""
   /**
    * City chosen by the host, set from the "selectCityBean" argument or by setCity. initData reads
    * it to choose the starting region.
    */
   private var mSelectCityBean: SelectCityBean? = null

   /**
    * Stores the listener. Passing null clears it.
    */
   fun setOnTabListener(mOnTabListener: OnTabClickListener?) {
      this.mOnTabListener = mOnTabListener
   }

   /**
    * Applies a city chosen by the host. It resets the picker preselection to just this bean, sets
    * the region codes and label, and resets the page, but it does not load the list directly. The
    * reload comes from onLocationChanged once location starts, so if permission is denied the list
    * is not reloaded.
    */
   fun setCity(selectCityBean: SelectCityBean) {
      mCityList = ArrayList()
      this.mSelectCityBean = selectCityBean
      mCityList.add(selectCityBean)
      if (selectCityBean != null) {
         if (!TextUtils.isEmpty(selectCityBean.getAddressInfo())) {
            // The nationwide entry clears the province/city/area codes and the resolved city, so
            // the list is not filtered by region.
            if (selectCityBean.getAddressInfo().equals("全国")) {
               pCode = ""
               cCode = ""
               aCode = ""
               intentCityCode =""
               intentCityName =""
               mFindJobItemAddressTv!!.setText(selectCityBean.getAddressInfo())
               mCityName = selectCityBean.getAddressInfo()
               pageNum = 1
               // Location starts only when both coarse and fine permission are already granted;
               // otherwise the tips dialog is shown and both permissions are requested.
               if (XXPermissions.isGranted(activity, Permission.ACCESS_COARSE_LOCATION) && XXPermissions.isGranted(activity, Permission.ACCESS_FINE_LOCATION)) {
                  initLoaction()
               } else {
                  // The explanation dialog is shown before the system request and is dismissed in
                  // both the granted and the denied callback.
                  val tipsDialog = PermissionTipsDialog(requireActivity(),R.style.home_vip_dialog)
                  tipsDialog.show()
                  tipsDialog.setTitleTips("权限说明")
                  tipsDialog.setInfo("位置权限：允许乐业通访问您的位置权限来实现为您推荐距您距离近合适的工作或者工人")
                  XXPermissions.with(activity)
                     .permission(Permission.ACCESS_COARSE_LOCATION, Permission.ACCESS_FINE_LOCATION)
                     .request(object : OnPermissionCallback {
                        override fun onGranted(permissions: List<String?>, all: Boolean) {
                           tipsDialog.dismiss()
                           initLoaction()
                        }

                        // On denial only a toast is shown, so no fix arrives and the list keeps
                        // its previous contents.
                        override fun onDenied(permissions: List<String?>, never: Boolean) {
                           tipsDialog.dismiss()
                           ToastUtils.show("你拒绝了权限，无法使用此功能")
                        }
                     })
               }

            } else {
               // The non-nationwide case copies all three codes from the bean, so its area code
               // also narrows the list.
               pCode = selectCityBean.provinceCode
               cCode = selectCityBean.cityCode
               aCode = selectCityBean.areaCode
               intentCityCode = selectCityBean.cityCode
               intentCityName = selectCityBean.cityName
               // Observers of "send_address_info" receive the new region. The nationwide branch
               // above posts nothing.
               LiveEventBus.get<Any>("send_address_info").post(selectCityBean)


               // The label uses the narrowest non-empty name: area, then city, then province. For
               // example, an empty areaName with cityName set shows the city. mCityName keeps it
               // so the zh and zx filters can restore the label after mode "3" replaced it.
               if (!TextUtils.isEmpty(selectCityBean.areaName)) {
                  mFindJobItemAddressTv!!.text = selectCityBean.areaName
                  mCityName = selectCityBean.areaName
               } else if (!TextUtils.isEmpty(selectCityBean.cityName)) {
                  mFindJobItemAddressTv!!.text = selectCityBean.cityName
                  mCityName = selectCityBean.cityName
               } else {
                  mFindJobItemAddressTv!!.text = selectCityBean.provinceName
                  mCityName = selectCityBean.provinceName
               }
               pageNum = 1
               if (XXPermissions.isGranted(activity, Permission.ACCESS_COARSE_LOCATION) && XXPermissions.isGranted(activity, Permission.ACCESS_FINE_LOCATION)) {
                  initLoaction()
               } else {
                  val tipsDialog = PermissionTipsDialog(requireActivity(),R.style.home_vip_dialog)
                  tipsDialog.show()
                  tipsDialog.setTitleTips("权限说明")
                  tipsDialog.setInfo("位置权限：允许乐业通访问您的位置权限来实现为您推荐距您距离近合适的工作或者工人")
                  XXPermissions.with(activity)
                     .permission(Permission.ACCESS_COARSE_LOCATION, Permission.ACCESS_FINE_LOCATION)
                     .request(object : OnPermissionCallback {
                        override fun onGranted(permissions: List<String?>, all: Boolean) {
                           tipsDialog.dismiss()
                           initLoaction()
                        }

                        override fun onDenied(permissions: List<String?>, never: Boolean) {
                           tipsDialog.dismiss()
                           ToastUtils.show("你拒绝了权限，无法使用此功能")
                        }
                     })
               }
            }
         } else {
            // An empty addressInfo is handled exactly like a specific region.
            pCode = selectCityBean.provinceCode
            cCode = selectCityBean.cityCode
            aCode = selectCityBean.areaCode
            intentCityCode = selectCityBean.cityCode
            intentCityName = selectCityBean.cityName
            LiveEventBus.get<Any>("send_address_info").post(selectCityBean)

            if (!TextUtils.isEmpty(selectCityBean.areaName)) {
               mFindJobItemAddressTv!!.text = selectCityBean.areaName
               mCityName = selectCityBean.areaName
            } else if (!TextUtils.isEmpty(selectCityBean.cityName)) {
               mFindJobItemAddressTv!!.text = selectCityBean.cityName
               mCityName = selectCityBean.cityName
            } else {
               mFindJobItemAddressTv!!.text = selectCityBean.provinceName
               mCityName = selectCityBean.provinceName
            }
            pageNum = 1
            if (XXPermissions.isGranted(activity, Permission.ACCESS_COARSE_LOCATION) && XXPermissions.isGranted(activity, Permission.ACCESS_FINE_LOCATION)) {
               initLoaction()
            } else {
               val tipsDialog = PermissionTipsDialog(requireActivity(),R.style.home_vip_dialog)
               tipsDialog.show()
               tipsDialog.setTitleTips("权限说明")
               tipsDialog.setInfo("位置权限：允许乐业通访问您的位置权限来实现为您推荐距您距离近合适的工作或者工人")
               XXPermissions.with(activity)
                  .permission(Permission.ACCESS_COARSE_LOCATION, Permission.ACCESS_FINE_LOCATION)
                  .request(object : OnPermissionCallback {
                     override fun onGranted(permissions: List<String?>, all: Boolean) {
                        tipsDialog.dismiss()
                        initLoaction()
                     }

                     override fun onDenied(permissions: List<String?>, never: Boolean) {
                        tipsDialog.dismiss()
                        ToastUtils.show("你拒绝了权限，无法使用此功能")
                     }
                  })
            }
         }
      } else {
         pCode = selectCityBean.provinceCode
         cCode = selectCityBean.cityCode
         aCode = selectCityBean.areaCode
         intentCityCode = selectCityBean.cityCode
         intentCityName = selectCityBean.cityName
         LiveEventBus.get<Any>("send_address_info").post(selectCityBean)

         if (!TextUtils.isEmpty(selectCityBean.areaName)) {
            mFindJobItemAddressTv!!.text = selectCityBean.areaName
            mCityName = selectCityBean.areaName
         } else if (!TextUtils.isEmpty(selectCityBean.cityName)) {
            mFindJobItemAddressTv!!.text = selectCityBean.cityName
            mCityName = selectCityBean.cityName
         } else {
            mFindJobItemAddressTv!!.text = selectCityBean.provinceName
            mCityName = selectCityBean.provinceName
         }
         pageNum = 1
         if (XXPermissions.isGranted(activity, Permission.ACCESS_COARSE_LOCATION) && XXPermissions.isGranted(activity, Permission.ACCESS_FINE_LOCATION)) {
            initLoaction()
         } else {
            val tipsDialog = PermissionTipsDialog(requireActivity(),R.style.home_vip_dialog)
            tipsDialog.show()
            tipsDialog.setTitleTips("权限说明")
            tipsDialog.setInfo("位置权限：允许乐业通访问您的位置权限来实现为您推荐距您距离近合适的工作或者工人")
            XXPermissions.with(activity)
               .permission(Permission.ACCESS_COARSE_LOCATION, Permission.ACCESS_FINE_LOCATION)
               .request(object : OnPermissionCallback {
                  override fun onGranted(permissions: List<String?>, all: Boolean) {
                     tipsDialog.dismiss()
                     initLoaction()
                  }

                  override fun onDenied(permissions: List<String?>, never: Boolean) {
                     tipsDialog.dismiss()
                     ToastUtils.show("你拒绝了权限，无法使用此功能")
                  }
               })
         }
      }
   }

   /**
    * Public copies of the current city code and name. They are updated by setCity, initData, the
    * area picker and, later and asynchronously, by queryCityCode.
    */
   var intentCityCode = ""
   var intentCityName = ""
   /** 城市code转化 */
   private fun queryCityCode(provinceCode: String, cityName: String) {
      EasyHttp.get(this)
         .api(QueryCityCodeApi().setCode(provinceCode))
         .request(object : OnHttpListener<HttpData<ArrayList<QueryCityCodeApi.Bean>>> {
            override fun onSucceed(result: HttpData<ArrayList<QueryCityCodeApi.Bean>>?) {
               if (result != null) {
                  // The loop does not stop at a match, so if a name appears twice the last entry
                  // wins.
                  for (i in 0 until result.data.size) {
                     if (cityName == result.data[i].cityName) {
                        Log.e("cityCode转化", cityName+ provinceCode)
                        val selectCityBean = SelectCityBean()
                        intentCityCode = result.data[i].code
                        intentCityName = result.data[i].cityName
                        selectCityBean.cityName = intentCityName
                        selectCityBean.cityCode = intentCityCode
                        LiveEventBus.get<Any>("send_address_info").post(selectCityBean)

                     }
                  }

               }
            }

            override fun onFail(e: Exception) {}
         })
   }

   //获取名片信息
   private fun getMineWorkCard() {
      // Uses the first expected location on the user's card as the region, setting the province
      // and city codes and the label but leaving aCode untouched. Location starts after both
      // success and failure, so the first list load happens in either case.
      EasyHttp.get(this)
         .api(MineWorkerCardApi())
         .request(object : OnHttpListener<HttpData<WorkerCardDetailsApi.Bean>> {
            override fun onSucceed(result: HttpData<WorkerCardDetailsApi.Bean>?) {
               if (result != null) {
                  if (result.data != null) {
                     val data = result.data
                     val expectedLocationList =
                        data.expectedLocationList
                     if (expectedLocationList != null) {
                        if (!expectedLocationList.isEmpty()) {
                           val selectCityBean = SelectCityBean()
                           selectCityBean.provinceCode =
                              expectedLocationList[0].provinceCode
                           selectCityBean.provinceName =
                              expectedLocationList[0].provinceName
                           selectCityBean.cityCode = expectedLocationList[0].cityCode
                           selectCityBean.cityName = expectedLocationList[0].cityName
                           mCityList = ArrayList()
                           mCityList.add(selectCityBean)
                           // Card fields may be null, so orEmpty turns them into the empty "no
                           // filter" value.
                           pCode = expectedLocationList[0].provinceCode.orEmpty()
                           cCode = expectedLocationList[0].cityCode.orEmpty()
                           mFindJobItemAddressTv!!.text = expectedLocationList[0].cityName
                           mCityName = expectedLocationList[0].cityName.orEmpty()
                        }
                     }
                  }
               }
               // Runs even when the card has no expected location, in which case the list loads
               // with the current codes.
               initLoaction()
            }

            override fun onFail(e: Exception) {
               initLoaction()
            }
         })
   }

    /**
     * Location client owned by this fragment. initLoaction recreates it and onDestroy releases it.
     */
    private var mAMaplocationClient: AMapLocationClient? = null

   //声明mOption对象
    private var mOption: AMapLocationClientOption? = null


   /**
    * A failed fix still loads the list with the last known coordinates, which may be empty. A good
    * fix stores the coordinates and loads the list first, then starts the POI search used only to
    * resolve the city code.
    */
   override fun onLocationChanged(aMapLocation: AMapLocation) {
      Log.e("dizhi", Gson().toJson(aMapLocation.district))
      if (aMapLocation.errorCode != AMapLocation.LOCATION_SUCCESS) {
         loadCardList(lat, lng)
         return
      }
      // Only the nearby mode replaces the label with the fix's AOI name. The other modes keep the
      // region label.
      if (baseType.equals("3")) {
         mFindJobItemAddressTv!!.text = aMapLocation.aoiName
      }
      lat = aMapLocation.latitude.toString()
      lng = aMapLocation.longitude.toString()
      loadCardList(lat, lng)
      // The query object is reused across fixes. Only its first fix fixes the city code and empty
      // keyword, and each later fix just resets the page to 1.
      if (mPoiQuery != null) {
         mPoiQuery!!.extensions = "all"
         mPoiQuery!!.pageNum = 1
      } else {
         mPoiQuery = PoiSearch.Query("", "", aMapLocation.cityCode)
         mPoiQuery!!.extensions = "all"
         mPoiQuery!!.pageNum = 1
      }
      if (mPoiSearch == null) {
         mPoiSearch = PoiSearch(attachActivity, mPoiQuery)
         mPoiSearch!!.setOnPoiSearchListener(this)
      } else {
         mPoiSearch!!.query = mPoiQuery
      }
      // Limits the POI search to a 10000-metre radius around the fix, sorted by distance, so the
      // first hit is near the user.
      mPoiSearch!!.bound = PoiSearch.SearchBound(
         LatLonPoint(
            aMapLocation.latitude,
            aMapLocation.longitude
         ), 10000, true
      )

      mPoiSearch!!.searchPOIAsyn()
   }

   /**
    * Only the first POI is used: its province code and city name go to queryCityCode. The result
    * code is not checked, and an empty or null POI list does nothing.
    */
   override fun onPoiSearched(poiResult: PoiResult, resultCode: Int) {
      Log.e("搜索结果", Gson().toJson(poiResult.pois))
      if (poiResult.pois != null && poiResult.pois.size > 0) {
         val item = poiResult.pois[0]
         queryCityCode(item.provinceCode,item.cityName)
      }
   }

   override fun onPoiItemSearched(poiItem: PoiItem?, i: Int) {}
   private var mPoiSearch: PoiSearch? = null
   private var mPoiQuery: PoiSearch.Query? = null
    /**
     * Inflated in initView and attached when the first page comes back empty.
     */
    private lateinit var mEmptyView: View
    private lateinit var mTJWorkTypeAdapter: TJWorkTypeAdapter
    private lateinit var mFindJobListAdapter: FindJobListAdapter
   /**
    * Backing list handed to the job adapter in initView.
    */
   private var mCardList: ArrayList<CardListApi.Record> = ArrayList()
   /**
    * Backing list for the hot work-type strip. initData replaces its contents with
    * HotType.generateData.
    */
   private var mList: ArrayList<BusinessLabelBean> = ArrayList()
    /**
     * Current region selection, passed to SelectAreaActivity as the preselection and replaced by
     * what the picker returns.
     */
    private var mCityList: ArrayList<SelectCityBean> = ArrayList()
    private var mSelectThreeBeans: ArrayList<BusinessLabelBean>? = null

   /**
    * Read from the "isRecommend" argument and sent with every list request.
    */
   private var isRecommend = false
   /**
    * Label to restore when leaving nearby mode. It starts as "全国" and is updated whenever a region
    * is chosen.
    */
   private var mCityName = "全国"
   /**
    * Every branch except scroll-to-top first requires isHaveCard. The zh and zx filters reload at
    * once with the current coordinates, while fj reloads only when the restarted location fix
    * arrives.
    */
   override fun onClick(view: View) {
      when (view.id) {
         R.id.find_job_item_fj -> {
            if (!isHaveCard) {
               toast("您还没有完善名片信息")
               SelectWorkTypeActivity.start(attachActivity, 1)
               return
            }
            sfivZh!!.setFilterSelect(false)
            sfivZx!!.setFilterSelect(false)
            sfivFj!!.setFilterSelect(true)
            pageNum = 1
            baseType = "3"
            // Restarting forces a new one-shot fix whose callback reloads the list. If no client
            // exists yet, the fj tap changes the mode but nothing reloads.
            if (mAMaplocationClient != null) {
               mAMaplocationClient!!.stopLocation()
               mAMaplocationClient!!.startLocation()
            }
         }
         R.id.find_job_item_top_iv -> mFindJobListNv!!.smoothScrollTo(0, 0)
         R.id.find_job_item_zh -> {
            if (!isHaveCard) {
               toast("您还没有完善名片信息")
               SelectWorkTypeActivity.start(attachActivity, 1)
               return
            }
            sfivZh!!.setFilterSelect(true)
            sfivZx!!.setFilterSelect(false)
            sfivFj!!.setFilterSelect(false)
            baseType = "1"
            mFindJobItemAddressTv!!.text = mCityName
            pageNum = 1
            loadCardList(lat, lng)
         }
         R.id.find_job_item_zx -> {
            if (!isHaveCard) {
               toast("您还没有完善名片信息")
               SelectWorkTypeActivity.start(attachActivity, 1)
               return
            }
            sfivZh!!.setFilterSelect(false)
            sfivZx!!.setFilterSelect(true)
            sfivFj!!.setFilterSelect(false)
            baseType = "2"
            mFindJobItemAddressTv!!.text = mCityName
            pageNum = 1
            loadCardList(lat, lng)
         }
          R.id.find_job_itm_address_tv -> {
              if (!isHaveCard) {
                  toast("您还没有完善名片信息")
                  SelectWorkTypeActivity.start(attachActivity, 1)
                  return
              }
              // In nearby mode the address tap picks a map point (request code 2). The point's
              // coordinates drive the list, and its province and city are resolved to a city code
              // in the background.
              if (baseType.equals("3")) {
                  SearchMapAddressActivity.startOnCodeResult(attachActivity, 2, object : SearchMapAddressActivity.OnCitySelectListener{
                      override fun onCancel() {
                          super.onCancel()
                      }

                      override fun onSelected(data: SelectCityBean?) {
                         if (data != null) {
                            mFindJobItemAddressTv!!.text = data.getAddressInfo()
                            lat = data.getLat()
                            lng = data.getLng()
                            pageNum = 1
                            loadCardList(lat, lng)
                            queryCityCode(data.getProvinceCode(), data.getCityName())

                         }
                      }

                  })

                  return
              }
              // Otherwise the area picker opens with request code 1 and the current selection, and
              // the first returned entry becomes the region.
              SelectAreaActivity.startOnResultCallBack(attachActivity, 1, mCityList,object : SelectAreaActivity.OnCitySelectListener {
                      override fun onCancel() {
                          super.onCancel()
                      }

                      override fun onSelected(data: List<SelectCityBean>) {
                          Log.e("省市区", Gson().toJson(data))
                          // The picker's result becomes the next preselection, and the cast
                          // requires it to be an ArrayList.
                          mCityList = data as ArrayList<SelectCityBean>
                          pCode = data[0]!!.provinceCode
                          cCode = data[0]!!.cityCode
                          aCode = data[0]!!.areaCode
                          intentCityCode =  data[0]!!.cityCode
                          intentCityName  =  data[0]!!.cityName
                          // This path posts on "send_new_address_info", a different key from the
                          // one setCity and queryCityCode use.
                          LiveEventBus.get<Any>("send_new_address_info").post(data[0])

                          // Clearing the coordinates makes the next list filter by the picked
                          // region only, not by the last fix.
                          lat = ""
                          lng = ""
                          // When all three codes are empty, such as for the nationwide entry, the
                          // label shows addressInfo. Otherwise it uses the narrowest non-empty
                          // name.
                          if (TextUtils.isEmpty(pCode) && TextUtils.isEmpty(cCode) && TextUtils.isEmpty(aCode)) {
                              mFindJobItemAddressTv!!.text = data[0]!!.addressInfo
                              mCityName = data[0]!!.addressInfo
                          } else if (!TextUtils.isEmpty(data[0]!!.areaName)) {
                              mFindJobItemAddressTv!!.text = data[0]!!.areaName
                              mCityName = data[0]!!.areaName

                          } else if (!TextUtils.isEmpty(data[0]!!.cityName)) {
                              mFindJobItemAddressTv!!.text = data[0]!!.cityName
                              mCityName = data[0]!!.cityName
                          } else {
                              mFindJobItemAddressTv!!.text = data[0]!!.provinceName
                              mCityName = data[0]!!.provinceName
                          }
                          pageNum = 1
                          loadCardList(lat, lng)
                      }
                  })
              }
      }
   }

    override fun getLayoutId(): Int {
       return R.layout.fragment_find_job_item
    }

   /**
    * Reads the arguments set by newInstance, builds both lists and registers the click handlers.
    * Any tap on a posting opens MineReleaseWorkInfoActivity with goType 2 for the user's own
    * posting, or WorkInfoActivity with the posting's coordinates for anyone else's.
    */
   override fun initView() {
     val footView: View = LayoutInflater.from(context).inflate(R.layout.szgf_view_footer, null)
     mEmptyView = LayoutInflater.from(context).inflate(R.layout.empty_view, null)
     mCityList = ArrayList()
      
      if (arguments != null) {
         threeLabelName = requireArguments().getString("type").toString()
         index = requireArguments().getInt("position")
         lat = requireArguments().getString("lat").toString()
         lng = requireArguments().getString("lng").toString()
         // The bean is added to mCityList so the area picker opens with it preselected.
         mSelectCityBean = requireArguments().getSerializable("selectCityBean") as SelectCityBean?
         mCityList.add(mSelectCityBean!!)
         isRecommend = requireArguments().getBoolean("isRecommend")
         Log.e("城市不变==", Gson().toJson(mSelectCityBean))
      }
      // zh is shown selected at start, matching the initial baseType of "1".
      sfivZh?.setFilterSelect(true)
     mFindJobListRv!!.layoutManager = LinearLayoutManager(context)
     mCardList = ArrayList()
     mFindJobListAdapter = FindJobListAdapter(R.layout.szgf_item_find_job, mCardList)
     mFindJobListRv!!.adapter = mFindJobListAdapter
      mFindJobListAdapter.setOnItemChildClickListener(object : BaseQuickAdapter.OnItemChildClickListener {
         override fun onItemChildClick(adapter: BaseQuickAdapter<*, *>, view: View, position: Int) {
            // Only the call button among the row's child views is handled, and it routes exactly
            // like a tap on the row.
            if (view.id == R.id.sv_call) {
               if (!isHaveCard) {
                  toast("您还没有完善名片信息")
                  SelectWorkTypeActivity.start(attachActivity, 1)
                  return
               }
               // A posting counts as the user's own when its poster id equals the id stored in
               // SpConfigUtil.
               if ((adapter.getData()[position] as CardListApi.Record).sysUser.userId.equals(SpConfigUtil.getUserId())){
                  val intent = Intent(attachActivity, MineReleaseWorkInfoActivity::class.java)
                  intent.putExtra("recruitId", (adapter.getData()[position] as CardListApi.Record).recruitId.toString())
                  intent.putExtra("goType", 2)
                  startActivity(intent)
               }else{
                  val intent = Intent(attachActivity, WorkInfoActivity::class.java)
                  intent.putExtra("recruitId", (adapter.getData()[position] as CardListApi.Record).recruitId.toString())
                  intent.putExtra("lat", (adapter.getData()[position] as CardListApi.Record).lat.toString())
                  intent.putExtra("lng", (adapter.getData()[position] as CardListApi.Record).lng.toString())
                  startActivity(intent)
               }
            }
         }
      })
     // The footer stays after the rows and is kept by setNewData and addData.
     mFindJobListAdapter.addFooterView(footView)
      // The back-to-top button appears once the vertical scroll offset exceeds half the screen
      // height. For example, on a 2000 px screen it shows past 1000 px and hides again above it.
      mFindJobListNv!!.setOnScrollChangeListener(NestedScrollView.OnScrollChangeListener { view, i, i1, i2, i3 ->
         if (i1 > OtherUtil.getScreenHeight(
               attachActivity
            ) / 2
         ) {
            mFindJobItemTopIv!!.visibility = View.VISIBLE
         } else {
            mFindJobItemTopIv!!.visibility = View.GONE
         }
      })
     mFindJobListAdapter.setOnItemClickListener { adapter, _, position ->
         if (!isHaveCard) {
            toast("您还没有完善名片信息")
            SelectWorkTypeActivity.start(attachActivity, 1)
            return@setOnItemClickListener
         }
         if ((adapter.getData()[position] as CardListApi.Record).sysUser.userId.equals(SpConfigUtil.getUserId())){
            val intent = Intent(attachActivity, MineReleaseWorkInfoActivity::class.java)
            intent.putExtra("recruitId", (adapter.getData()[position] as CardListApi.Record).recruitId.toString())
            intent.putExtra("goType", 2)
            startActivity(intent)
         }else{
            val intent = Intent(attachActivity, WorkInfoActivity::class.java)
            intent.putExtra("recruitId", (adapter.getData()[position] as CardListApi.Record).recruitId.toString())
            intent.putExtra("lat", (adapter.getData()[position] as CardListApi.Record).lat.toString())
            intent.putExtra("lng", (adapter.getData()[position] as CardListApi.Record).lng.toString())
            startActivity(intent)
         }
     }      // 创建了一个布局管理器
      // The hot work types scroll horizontally in a single row.
      val layoutManager = LinearLayoutManager(attachActivity)
      // 设置布局管理器的方向为横线
      layoutManager.orientation = LinearLayoutManager.HORIZONTAL
      ivIndustry!!.layoutManager = layoutManager

     mList = ArrayList()
     mTJWorkTypeAdapter = TJWorkTypeAdapter(mList)
     ivIndustry!!.adapter = mTJWorkTypeAdapter
      mTJWorkTypeAdapter.setOnItemClickListener { adapter, _, position ->
         if (!isHaveCard) {
            toast("您还没有完善名片信息")
            SelectWorkTypeActivity.start(attachActivity, 1)
            return@setOnItemClickListener
         }
         Log.e("顶部点击", Gson().toJson(mTJWorkTypeAdapter.getData()[position]))
         // The tapped type's oneLabelId is posted as text on "add_work_type_data". This fragment
         // does not refilter its own list here.
         LiveEventBus.get<Any>("add_work_type_data").post((adapter.getData()[position] as BusinessLabelBean).oneLabelId.toString())
      }

      // Routes taps on these five views to onClick.
      setOnClickListener(
         R.id.find_job_item_zh,
         R.id.find_job_item_zx,
         R.id.find_job_item_fj,
         R.id.find_job_itm_address_tv,
         R.id.find_job_item_top_iv
      )

   }

   /**
    * Checks whether the user has card info. Any non-null data sets isHaveCard to true, and a
    * failure leaves the previous value. The reply is asynchronous, so taps made before it arrives
    * still see false.
    */
   private fun loadData() {
      EasyHttp.get(this)
         .api(MyCardInfoApi())
         .request(object : OnHttpListener<HttpData<MyCardInfoApi.Bean>> {
            override fun onSucceed(result: HttpData<MyCardInfoApi.Bean>?) {
               isHaveCard = result?.data != null
            }

            override fun onFail(e: Exception) {}
         })
   }
    private var index = 0

   /**
    * The card check is fired first and runs in parallel with the region setup. A nationwide bean
    * clears the codes, a bean with both province and city codes is used as given, and any other
    * case falls back to the card's expected location. Each path ends by starting location, which
    * performs the first list load.
    */
   override fun initData() {
      loadData()
      Log.e("mSelectCityBean！=null", Gson().toJson(mSelectCityBean))
      if (mSelectCityBean != null) {
         if (!TextUtils.isEmpty(mSelectCityBean!!.addressInfo) && mSelectCityBean!!.addressInfo.equals("全国")) {
            // aCode is not touched here, so it keeps its initial empty value on this first setup.
            pCode = ""
            cCode = ""
            intentCityCode =""
            intentCityName =""
            mFindJobItemAddressTv!!.text = mSelectCityBean!!.addressInfo
            mCityName = mSelectCityBean!!.addressInfo
            if (XXPermissions.isGranted(activity, Permission.ACCESS_COARSE_LOCATION) && XXPermissions.isGranted(activity, Permission.ACCESS_FINE_LOCATION)) {
               initLoaction()
            } else {
               val tipsDialog = PermissionTipsDialog(requireActivity(),R.style.home_vip_dialog)
               tipsDialog.show()
               tipsDialog.setTitleTips("权限说明")
               tipsDialog.setInfo("位置权限：允许乐业通访问您的位置权限来实现为您推荐距您距离近合适的工作或者工人")
               XXPermissions.with(activity)
                  .permission(Permission.ACCESS_COARSE_LOCATION, Permission.ACCESS_FINE_LOCATION)
                  .request(object : OnPermissionCallback {
                     override fun onGranted(permissions: List<String?>, all: Boolean) {
                        tipsDialog.dismiss()
                        initLoaction()
                     }

                     override fun onDenied(permissions: List<String?>, never: Boolean) {
                        tipsDialog.dismiss()
                        ToastUtils.show("你拒绝了权限，无法使用此功能")
                     }
                  })
            }
         } else {
            if (!TextUtils.isEmpty(mSelectCityBean!!.provinceCode) && !TextUtils.isEmpty(mSelectCityBean!!.cityCode)) {
               pCode = mSelectCityBean!!.provinceCode
               cCode = mSelectCityBean!!.cityCode
               intentCityCode = mSelectCityBean!!.cityCode
               intentCityName = mSelectCityBean!!.cityName
               if (!TextUtils.isEmpty(mSelectCityBean!!.areaName)) {
                  mFindJobItemAddressTv!!.text = mSelectCityBean!!.areaName
                  mCityName = mSelectCityBean!!.areaName
               } else if (!TextUtils.isEmpty(mSelectCityBean!!.cityName)) {
                  mFindJobItemAddressTv!!.text = mSelectCityBean!!.cityName
                  mCityName = mSelectCityBean!!.cityName
               } else {
                  mFindJobItemAddressTv!!.text = mSelectCityBean!!.provinceName
                  mCityName = mSelectCityBean!!.provinceName
               }
               if (XXPermissions.isGranted(activity, Permission.ACCESS_COARSE_LOCATION) && XXPermissions.isGranted(activity, Permission.ACCESS_FINE_LOCATION)) {
                  initLoaction()
               } else {
                  val tipsDialog = PermissionTipsDialog(requireActivity(),R.style.home_vip_dialog)
                  tipsDialog.show()
                  tipsDialog.setTitleTips("权限说明")
                  tipsDialog.setInfo("位置权限：允许乐业通访问您的位置权限来实现为您推荐距您距离近合适的工作或者工人")
                  XXPermissions.with(activity)
                     .permission(Permission.ACCESS_COARSE_LOCATION, Permission.ACCESS_FINE_LOCATION)
                     .request(object : OnPermissionCallback {
                        override fun onGranted(permissions: List<String?>, all: Boolean) {
                           tipsDialog.dismiss()
                           initLoaction()
                        }

                        override fun onDenied(permissions: List<String?>, never: Boolean) {
                           tipsDialog.dismiss()
                           ToastUtils.show("你拒绝了权限，无法使用此功能")
                        }
                     })
               }
            } else {
               getMineWorkCard()
            }
         }
      } else {
         getMineWorkCard()
      }
      // Pull-to-refresh always reloads page 1. Load-more requires a card and otherwise asks for
      // the next page.
      mFindJobListSm!!.setOnRefreshLoadMoreListener(object : OnRefreshLoadMoreListener {
         override fun onRefresh(refreshLayout: RefreshLayout) {
            pageNum = 1
            loadCardList(lat, lng)
         }

         override fun onLoadMore(refreshLayout: RefreshLayout) {
            if (!isHaveCard) {
               toast("您还没有完善名片信息")
               SelectWorkTypeActivity.start(attachActivity, 1)
               // The load-more spinner must be finished here, because no request is sent to finish
               // it.
               refreshLayout.finishLoadMore()
               return
            }
            pageNum++
            loadCardList(lat, lng)
         }
      })
      // Fills the hot-type strip created in initView, so that adapter must already exist.
      mTJWorkTypeAdapter.setNewData(HotType.generateData())
      Log.e("JSON", Gson().toJson(HotType.generateData()))



   }

   private fun loadCardList(lat: String?, lng: String?) {
      // The page number is captured when the request is sent, so the callbacks can compare it with
      // pageNum as it stands when the reply arrives.
      val page = pageNum
      EasyHttp.get(this)
         .api(
            CardListApi().setJobType(threeLabelName).setLat(lat)
               .setLng(lng).setPCode(pCode).setCCode(cCode).setACode(aCode)
               .setRecommend(isRecommend).setName(key).setBaseType(baseType).setPageNum(pageNum)
         )
         .request(object : OnHttpListener<HttpData<CardListApi.Bean>> {
            override fun onSucceed(result: HttpData<CardListApi.Bean>?) {
               // Page 1 (the pageNum this request was sent with) means a fresh query. It finishes
               // the pull-to-refresh and replaces the list, while any higher page finishes
               // load-more and appends. Every path that starts a new filter must reset pageNum to
               // 1 before calling this.
               if (page <= 1) {
                  mFindJobListSm!!.finishRefresh()
               } else {
                  mFindJobListSm!!.finishLoadMore()
               }
               // A later page that answers after a new query reset pageNum is dropped.
               if (page > pageNum) return
               if (result == null || result.data == null) {
                  return
               }
               // An empty first page clears the list and shows the empty view. An empty later page
               // appends nothing.
               if (result.data.records == null || result.data.records.isEmpty()) {
                  if (page <= 1) {
                  mFindJobListAdapter.setNewData(result.data.records)
                  mFindJobListAdapter.setEmptyView(mEmptyView)
                  }
                  return
               }
               if (page <= 1) {
               mFindJobListAdapter.setNewData(result.data.records)
               } else {
                  mFindJobListAdapter.addData(result.data.records)
               }
            }

            // A failed later page rolls pageNum back only if no newer query changed it. For
            // example, if page 3 fails, pageNum drops from 3 to 2, so the next load-more asks for
            // page 3 again.
            override fun onFail(e: Exception) {
               if (page <= 1) {
                  mFindJobListSm!!.finishRefresh()
               } else {
                  mFindJobListSm!!.finishLoadMore()
                  if (pageNum == page) {
                     pageNum--
                  }
               }
            }
         })
   }

   /**
    * The location client is released before the fragment's own teardown so it stops delivering
    * fixes.
    */
   override fun onDestroy() {
      mAMaplocationClient?.onDestroy()
      mAMaplocationClient = null
      super.onDestroy()
   }



   /**
    * Callback type stored by setOnTabListener, receiving a business label.
    */
   interface OnTabClickListener {
      fun click(businessLabelBean: BusinessLabelBean)
   }

   companion object {
      /**
       * Packs the arguments that initView reads back. The keys here must match the ones used
       * there, and the city bean travels as a Serializable.
       */
      fun newInstance(
          name: String?,
          position: Int,
          lat: String,
          lng: String,
          selectCityBean: SelectCityBean,
          isRecommend: Boolean
      ): FindJobItemFragment {
         val bundle = Bundle()
         bundle.putString("type", name)
         bundle.putInt("position", position)
         bundle.putString("lat", lat)
         bundle.putString("lng", lng)
         bundle.putSerializable("selectCityBean", selectCityBean)
         bundle.putBoolean("isRecommend", isRecommend)
         val findJobItemFragment = FindJobItemFragment()
         findJobItemFragment.arguments = bundle
         return findJobItemFragment
      }
   }
}
