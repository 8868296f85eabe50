/*
 * Covers the real-name flow (ID card upload, then face check) and its refusals, the mine page's
 * name, counts and check prompt, the student profile's photos and preview, and the profile spinner
 * under failing replies. Photos are real image files copied from the api server's resources into
 * the cache dir. They are fed back as activity results: pick returns a file Uri as a picker would,
 * and shoot returns an EasyPhotos list as the camera would. The account for li starts without
 * auth, while the default login already has it.
 */
package com.md.study

import android.app.Activity
import android.content.Intent
import android.net.Uri
import android.support.v4.view.ViewPager
import android.support.v4.widget.SwipeRefreshLayout
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView
import com.huantansheng.easyphotos.models.album.entity.Photo
import com.md.study.ui.activity.*
import com.md.study.ui.fragment.MineFragment
import org.junit.Assert.*
import org.junit.Test
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowAlertDialog
import org.robolectric.shadows.ShadowDialog
import org.robolectric.shadows.ShadowToast
import java.io.File

class ProfileTest : AppTest() {
    /**
     * Phone of the second account, used both to log in and to look it up in api.data.
     */
    private val li = "13800000002"

    /** An image file the test wrote, as the picker or camera would leave one. */
    private fun photo(name: String, of: String) = File(app.cacheDir, name).apply { writeBytes(apistub.ApiServer::class.java.getResourceAsStream("/apistub/files/$of")!!.readBytes()) }

    private fun result(act: Activity, data: Intent) {
        // Answers the last intent started for a result with RESULT_OK and data, as the picker or
        // camera would.
        val req = shadowOf(act).nextStartedActivityForResult
        shadowOf(act).receiveResult(req.intent, Activity.RESULT_OK, data)
    }

    private fun pick(act: Activity, id: Int, file: File) {
        act.click(id)
        result(act, Intent().setData(Uri.fromFile(file)))
    }

    private fun shoot(act: Activity, file: File) {
        act.click(R.id.iv_camera)
        result(act, Intent().putParcelableArrayListExtra("keyOfEasyPhotosResult", arrayListOf(Photo(file.path))))
        // tv_camera turning INVISIBLE is the sign that the photo reached the form.
        waitFor(100) { act.findViewById<View>(R.id.tv_camera).visibility == View.INVISIBLE }
    }

    private fun shown(act: Activity, id: Int) = act.findViewById<View>(id).visibility == View.VISIBLE

    /** Taps submit a second after the last tap (the ID form ignores quicker ones, by the wall clock) and returns the toast. */
    private fun submit(act: Activity, reply: Boolean = false): String? {
        if (act is UpIdCardActivity) Thread.sleep(1000)
        // Resetting first makes the returned toast belong to this tap alone.
        ShadowToast.reset()
        act.click(R.id.tv_submit)
        // Waits only when a server reply is expected; local refusals toast at once.
        if (reply) waitFor(100) { toast() != null }
        return toast()
    }

    @Test
    fun realNameCheckUploadsIdCardThenFace() {
        loginAs(li)
        val up = launch(UpIdCardActivity::class.java)
        up.type(R.id.ed_name, "李四")
        up.type(R.id.ed_id, "110101199202023456")
        val front = photo("front.png", "person.png")
        val back = photo("back.png", "course1.png")
        pick(up, R.id.tv_idfronta, front)
        pick(up, R.id.tv_idbacka, back)
        waitFor(100) { shown(up, R.id.tv_idfront) && shown(up, R.id.tv_idback) }
        assertEquals("身份证上传成功", submit(up, true))
        val a = api.data.byPhone(li)
        assertEquals("110101199202023456", a.idCard)
        // The picked files must arrive byte for byte under the paths the server stored as zurl and
        // furl.
        assertArrayEquals(front.readBytes(), api.uploads[a.zurl])
        assertArrayEquals(back.readBytes(), api.uploads[a.furl])
        val face = next() as FaceVerificationActivity
        val selfie = photo("face.png", "person.png")
        shoot(face, selfie)
        assertEquals("认证成功，请重新登录", submit(face, true))
        // A passed face check sets auth and sends the user back to the login screen.
        assertTrue(a.auth)
        assertArrayEquals(selfie.readBytes(), api.uploads[a.face])
        assertEquals(LoginActivity::class.java.name, nextName())
    }

    @Test
    fun idCardAndFaceRefusals() {
        loginAs(li)
        val up = launch(UpIdCardActivity::class.java)
        // Each incomplete form gives the same refusal: nothing filled, name only, a 14-digit ID,
        // then one photo.
        assertEquals("请完善信息", submit(up))
        up.type(R.id.ed_name, "李四")
        assertEquals("请完善信息", submit(up))
        up.type(R.id.ed_id, "11010119920202")
        assertEquals("请完善信息", submit(up))
        pick(up, R.id.tv_idfronta, photo("front.png", "person.png"))
        waitFor(100) { shown(up, R.id.tv_idfront) }
        assertEquals("请完善信息", submit(up))
        pick(up, R.id.tv_idbacka, photo("back.png", "course1.png"))
        waitFor(100) { shown(up, R.id.tv_idback) }
        // With every field filled, the 14-digit ID goes to the server, which refuses it, and the
        // form then hides both photo previews.
        assertEquals("身份证号应为18位", submit(up, true))
        assertFalse(shown(up, R.id.tv_idfront) || shown(up, R.id.tv_idback))
        assertEquals("身份证号应为18位", submit(up, true))
        // The third refusal in a row brings a different message. The stored idCard stays empty and
        // no screen is started.
        assertEquals("多次未通过，请联系管理员", submit(up, true))
        assertEquals("", api.data.byPhone(li).idCard)
        assertNull(nextName())

        val face = launch(FaceVerificationActivity::class.java)
        assertEquals("请先拍照", submit(face))
        shoot(face, photo("face.png", "person.png"))
        // Without an uploaded ID the server refuses the face photo, so the camera hint stays
        // visible and auth stays false.
        assertEquals("请先上传身份证照片", submit(face, true))
        assertTrue(shown(face, R.id.tv_camera))
        assertFalse(api.data.byPhone(li).auth)
    }

    private fun mine(): View = launch(MainActivity::class.java).supportFragmentManager.fragments.first { it is MineFragment }.view!!
    private fun View.text(id: Int) = findViewById<TextView>(id).text.toString()

    @Test
    fun mineShowsNameCountsAndCheckState() {
        loginAs(li)
        var m = mine()
        waitFor(100) { m.text(R.id.tv_name) == "李四" }
        assertEquals(listOf("未认证", "0", "0"), listOf(R.id.tv_rz, R.id.tv_bnum, R.id.tv_onum).map { m.text(it) })
        // This is the check prompt raised by li's mine page; tv_ok closes it and opens the ID
        // upload.
        val prompt = ShadowAlertDialog.getLatestAlertDialog()
        prompt.findViewById<View>(R.id.tv_ok).performClick()
        assertFalse(prompt.isShowing)
        assertEquals(UpIdCardActivity::class.java.name, nextName())
        m.findViewById<View>(R.id.tv_user).performClick()
        assertEquals(UpIdCardActivity::class.java.name, nextName())

        loginAs()
        mapOf("1/101" to 90, "1/102" to 60, "1/301" to 60, "1/302" to 70, "1/201" to 40).forEach { (k, v) -> api.watched[k] = v } // 1 and 3 done, 2 begun
        m = mine()
        waitFor(100) { m.text(R.id.tv_name) == "张三" }
        assertEquals(listOf("已认证", "1", "2"), listOf(R.id.tv_rz, R.id.tv_bnum, R.id.tv_onum).map { m.text(it) })
        // The account that already has auth raises no new prompt, so the latest prompt is still
        // li's.
        assertSame(prompt, ShadowAlertDialog.getLatestAlertDialog())
        m.findViewById<View>(R.id.tv_user).performClick()
        assertEquals("你已认证", toast())
        assertNull(nextName())
    }

    @Test
    fun profileShowsNameIdPhotosAndPreview() {
        loginAs()
        // zurl and furl now point at images the server holds, so the ID photos can load.
        api.data.byPhone("13800000001").apply { zurl = "course1.png"; furl = "banner1.png" }
        val act = launch(StudentActivity::class.java)
        val photos = listOf(R.id.iv_face, R.id.iv_idz, R.id.iv_idback).map { act.findViewById<ImageView>(it) }
        // a loaded photo is cropped to its view's size; the placeholder is not
        waitFor(100) { photos.all { it.width > 0 && it.drawable.intrinsicWidth == it.width } }
        assertEquals("张三", act.text(R.id.tv_name))
        assertEquals("110101199001011234", act.text(R.id.tv_idnum))
        photos[2].performClick()
        // The preview's pager has 3 pages, for the face, front and back photos, and opens at index
        // 2, the tapped back photo.
        val pager = ShadowDialog.getLatestDialog().findViewById<ViewGroup>(android.R.id.content).getChildAt(0) as ViewPager
        assertEquals(3, pager.adapter!!.count)
        assertEquals(2, pager.currentItem)
        // the page shows furl's image (32 x 12) fitted to the screen
        waitFor(100) {
            // The page on show is the child whose left edge equals the pager's scroll offset.
            val d = (0 until pager.childCount).map { pager.getChildAt(it) }.firstOrNull { it.left == pager.scrollX && it.width > 0 }?.let { (it as ImageView).drawable }
            // Cross-multiplying checks the 32:12 ratio without dividing: a drawable 960 wide must
            // be 360 high.
            d != null && d.intrinsicWidth * 12 == d.intrinsicHeight * 32
        }
    }

    @Test
    fun profileSpinnerStopsOnARefusalAnHttpErrorAndAFailure() {
        // The expired token gets a refusal in the first turn, the second turn stops the server,
        // and the third switches it to error replies.
        prefs("user", "token" to "expired")
        for (turn in listOf({}, { api.stop() }, ::apiErrors)) {
            turn()
            val act = launch(StudentActivity::class.java)
            settle()
            assertFalse(act.findViewById<SwipeRefreshLayout>(R.id.swipeRefreshLayout).isRefreshing)
        }
    }
}
