/*
 * Exercises MainActivity's screens with a logged-in session. It covers the bottom navigation
 * swapping fragments in R.id.container, the home screen's profile and progress figures, the survey
 * screen's two tabbed lists and the activities their buttons open, and screens replaced before
 * their requests answer. Each test starts from TestApi.session and TestApi.main, so Home's two
 * requests have answered before a test acts.
 */
package id.onestep.wdusis

import android.view.View
import android.widget.ProgressBar
import android.widget.TextView
import androidx.fragment.app.Fragment
import androidx.recyclerview.widget.RecyclerView
import com.google.android.material.bottomnavigation.BottomNavigationView
import com.google.android.material.tabs.TabLayout
import id.onestep.wdusis.activities.MainActivity
import id.onestep.wdusis.activities.RespndentActivity
import id.onestep.wdusis.activities.WebViewActivity
import id.onestep.wdusis.fragments.HomeFragment
import id.onestep.wdusis.fragments.ProfileFragment
import id.onestep.wdusis.fragments.ResponseFragment
import id.onestep.wdusis.fragments.SurveyFragment
import id.onestep.wdusis.fragments.SurveyTaskFragment
import org.junit.Assert.assertEquals
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner

@RunWith(RobolectricTestRunner::class)
class MainScreensTest {
    private lateinit var main: MainActivity

    @Before
    fun loggedIn() {
        TestApi.session()
        main = TestApi.main()
    }

    private fun text(id: Int) = main.findViewById<TextView>(id).text.toString()

    /**
     * The fragment now in the container; the !! fails the test when the container is empty.
     */
    private fun shown(): Fragment = main.supportFragmentManager.findFragmentById(R.id.container)!!

    /** The survey screen once both of its pages have their lists. */
    private fun surveyWithItsLists(): Fragment {
        // Both pages must exist as child fragments before their lists can be read; rows then waits
        // for each list's adapter and lays it out.
        TestApi.waitFor { shown() is SurveyFragment && shown().childFragmentManager.fragments.size == 2 }
        shown().childFragmentManager.fragments.forEach { TestApi.rows(it.requireView().findViewById(R.id.rvSurvey)) }
        return shown()
    }

    /** Runs the main looper for half a second, so that answers still on their way arrive. */
    private fun letAnswersArrive() {
        // This waits on a fixed deadline, not on a condition: waitFor keeps idling the looper
        // until the clock passes it, so answers that come within 500 ms are delivered.
        val end = System.currentTimeMillis() + 500
        TestApi.waitFor { System.currentTimeMillis() > end }
    }

    private fun rowTexts(row: View) =
        listOf(row.findViewById<TextView>(R.id.txtTitleSurvey).text.toString(), row.findViewById<TextView>(R.id.txtClientSurvey).text.toString())

    @Test
    fun bottomNavigationSwapsTheScreens() {
        val navigation = main.findViewById<BottomNavigationView>(R.id.bottom_navigation)
        // each screen's requests answer before the next one takes its place
        navigation.selectedItemId = R.id.action_profile
        // The email text appears from the profile answer, which is the sign that the profile
        // screen's request has completed.
        TestApi.waitFor { shown() is ProfileFragment && text(R.id.txtEmail).isNotEmpty() }
        navigation.selectedItemId = R.id.action_survey
        surveyWithItsLists()
        navigation.selectedItemId = R.id.action_home
        // Home needs both texts: the name comes from the profile request and the count label from
        // the homepage request.
        TestApi.waitFor { shown() is HomeFragment && text(R.id.txtName).isNotEmpty() && text(R.id.txtDataFromProgress).isNotEmpty() }
    }

    @Test
    fun screensLeftBeforeTheirAnswersArrive() {
        // each screen but the last is gone before the main looper hands it its answers, or offline its failures
        fun leaveEachScreen() = listOf(HomeFragment(), SurveyTaskFragment(), ResponseFragment(), ProfileFragment(), HomeFragment())
            .forEach { main.supportFragmentManager.beginTransaction().replace(R.id.container, it).commitNow() }
        // commitNow makes each replacement take effect at once, so every fragment except the last
        // is gone before any answer reaches it. The test has no assertions and passes when no late
        // answer throws.
        leaveEachScreen()
        letAnswersArrive()
        // The same again with the server down, so the callbacks that arrive are failures.
        TestApi.offline {
            leaveEachScreen()
            letAnswersArrive()
        }
    }

    @Test
    fun homeShowsTheProfileAndTheShareOfTarget() {
        assertEquals("Budi Santoso", text(R.id.txtName))
        assertEquals("budi@example.com", text(R.id.txtEmail))
        // 3 respondents of a target of 5 + 7
        assertEquals("25%", text(R.id.txtProgressPrecentage))
        // The label gives the raw counts behind the percentage: 3 done of 12, where 3 * 100 / 12 =
        // 25.
        assertEquals("3 dari 12 data", text(R.id.txtDataFromProgress))
        assertEquals(25, main.findViewById<ProgressBar>(R.id.stats_progressbar).progress)
        // The home screen's start button leads to the same survey screen as the navigation item.
        main.findViewById<View>(R.id.btn_start_survey).performClick()
        surveyWithItsLists()

        // a token that the server no longer takes: no counts, so the labels stay empty
        SharedPreference(main).save("ACCESS_TOKEN", "Bearer ended")
        // A new MainActivity is built after the save, so its requests carry the rejected token.
        main = Robolectric.buildActivity(MainActivity::class.java).setup().get()
        letAnswersArrive()
        assertEquals("", text(R.id.txtProgressPrecentage))
    }

    @Test
    fun surveyListsBeforeTheRememberTokenIsStored() {
        // Only the access token is left. The test passes when both survey lists still get adapters
        // within waitFor's time limit.
        SharedPreference(main).removeValue("REMEMBER_TOKEN")
        main.findViewById<BottomNavigationView>(R.id.bottom_navigation).selectedItemId = R.id.action_survey
        surveyWithItsLists()
    }

    @Test
    fun surveyScreenListsTasksAndResponses() {
        main.findViewById<BottomNavigationView>(R.id.bottom_navigation).selectedItemId = R.id.action_survey
        val survey = surveyWithItsLists()
        val tabs = survey.requireView().findViewById<TabLayout>(R.id.tabLayout)
        // The tab titles come from the pager's adapter through setupWithViewPager, in page order.
        assertEquals(listOf("Tugas Survey", "Response"), (0 until tabs.tabCount).map { tabs.getTabAt(it)!!.text.toString() })
        val pages = survey.childFragmentManager.fragments
        // single() also checks that each page type is present exactly once.
        val tasks = pages.filterIsInstance<SurveyTaskFragment>().single().requireView().findViewById<RecyclerView>(R.id.rvSurvey)
        val responses = pages.filterIsInstance<ResponseFragment>().single().requireView().findViewById<RecyclerView>(R.id.rvSurvey)

        val taskRows = TestApi.rows(tasks)
        assertEquals(listOf(listOf("Survey Panen Padi", "client : Dinas Pertanian"), listOf("Survey Posyandu", "client : Dinas Kesehatan")),
            taskRows.map { rowTexts(it) })
        // Starting the second task opens its form in WebViewActivity; the URL carries the stored
        // remember token rt-budi-1 and the device=mobile flag.
        taskRows[1].findViewById<View>(R.id.btn_start_survey).performClick()
        val form = TestApi.nextStarted()
        assertEquals(WebViewActivity::class.java.name, form.component!!.className)
        assertEquals("https://portal.example/form/u/posyandu?u=enum&token=rt-budi-1&device=mobile", form.getStringExtra("url"))

        val responseRows = TestApi.rows(responses)
        // The Response tab shows the same surveys, in the same order, with the same title and
        // client texts.
        assertEquals(taskRows.map { rowTexts(it) }, responseRows.map { rowTexts(it) })
        responseRows[0].findViewById<View>(R.id.btn_show_responden).performClick()
        val respondents = TestApi.nextStarted()
        assertEquals(RespndentActivity::class.java.name, respondents.component!!.className)
        // The respondent screen gets the first survey's id; 0 is only the fallback used when the
        // extra is absent.
        assertEquals(1, respondents.getIntExtra("id_survey", 0))
    }
}
