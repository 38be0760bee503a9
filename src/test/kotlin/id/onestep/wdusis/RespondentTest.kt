/*
 * Tests RespndentActivity, which lists the respondents of the survey whose id arrives as the
 * id_survey extra. It covers the row texts, the action button's label for each request state,
 * sending an edit request, opening an approved edit in WebViewActivity, and the toolbar's back
 * control. The second test relies on the server keeping a sent edit request between two openings.
 */
package id.onestep.wdusis

import android.content.Intent
import android.view.View
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.google.android.material.appbar.MaterialToolbar
import id.onestep.wdusis.activities.RespndentActivity
import id.onestep.wdusis.activities.WebViewActivity
import id.onestep.wdusis.adapters.RespondentAdapater
import id.onestep.wdusis.models.RespondentDataItem
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowToast

@RunWith(RobolectricTestRunner::class)
class RespondentTest {

    private fun open(surveyId: Int): Pair<RespndentActivity, List<View>> {
        val intent = Intent(RuntimeEnvironment.getApplication(), RespndentActivity::class.java).putExtra("id_survey", surveyId)
        val activity = Robolectric.buildActivity(RespndentActivity::class.java, intent).setup().get()
        // rows waits until the adapter is set, then lays the list out so that its row views exist.
        return activity to TestApi.rows(activity.findViewById<RecyclerView>(R.id.rvResponden))
    }

    private fun View.text(id: Int) = findViewById<TextView>(id).text.toString()

    @Test
    fun listsTheSurveysRespondentsAndGoesBack() {
        TestApi.session()
        // the profile's remember token may not be stored yet
        SharedPreference(RuntimeEnvironment.getApplication()).removeValue("REMEMBER_TOKEN")
        val (activity, rows) = open(1)
        // Survey 1's respondents come in the server's order, each label carrying the prefix that
        // the row shows.
        assertEquals(listOf("nama : Ahmad", "nama : Wati"), rows.map { it.text(R.id.txtRespName) })
        assertEquals(listOf("entitas : Desa Sukamaju", "entitas : Desa Mekarsari"), rows.map { it.text(R.id.txtEntity) })
        assertEquals("Menunggu persetujuan", rows[1].text(R.id.btn_action))
        // Child 1 of the toolbar is clicked as its navigation control, and that click finishes the
        // activity.
        activity.findViewById<MaterialToolbar>(R.id.topAppBar).getChildAt(1).performClick()
        assertTrue(activity.isFinishing)
    }

    @Test
    fun requestingAnEditIsRecordedAndAnApprovedOneOpensTheForm() {
        TestApi.session()
        val row = open(1).second[0]
        row.findViewById<View>(R.id.btn_action).performClick()
        // The button label changes only once the request-edit answer has arrived, so waiting on it
        // covers the round trip.
        TestApi.waitFor { row.text(R.id.btn_action) == "Menunggu persetujuan" }
        assertEquals("Permintaan edit jawaban Ahmad terkirim", ShadowToast.getTextOfLatestToast())
        // the server now lists the request as waiting
        assertEquals("Menunggu persetujuan", open(1).second[0].text(R.id.btn_action))

        val (approvedList, approvedRows) = open(2)
        val approved = approvedRows[0]
        // Survey 2's first respondent is served already approved, so its button offers Edit
        // Jawaban.
        assertEquals("Edit Jawaban", approved.text(R.id.btn_action))
        approved.findViewById<View>(R.id.btn_action).performClick()
        val form = TestApi.nextStarted()
        assertEquals(WebViewActivity::class.java.name, form.component!!.className)
        // The edit form lives on another host than the survey form and carries the remember token
        // stored by session().
        assertEquals("https://forms.example/form/u/edit/13?token=rt-budi-1", form.getStringExtra("url"))

        // RecyclerView binds the same row holder to other respondents: the button follows each one
        val holder = approvedList.findViewById<RecyclerView>(R.id.rvResponden).getChildViewHolder(approved) as RespondentAdapater.MyHolder
        // Rebinding this holder to a respondent whose request is waiting means the same button
        // must now start nothing.
        holder.bind(RespondentDataItem(12, "Wati", "Desa Mekarsari", 1))
        approved.findViewById<View>(R.id.btn_action).performClick()
        assertEquals(null, shadowOf(RuntimeEnvironment.getApplication()).nextStartedActivity)
        // Binding a respondent who has not asked yet resets the label to the request action.
        holder.bind(RespondentDataItem(11, "Ahmad", "Desa Sukamaju", 0))
        assertEquals("Minta Edit", approved.text(R.id.btn_action))
    }
}
