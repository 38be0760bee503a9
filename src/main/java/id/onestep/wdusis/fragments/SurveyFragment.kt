/*
 * Shows the survey screen as tabbed pages. It inflates fragment_survey, then gives its ViewPager a
 * SurveyPagerAdapter and ties the TabLayout to that pager, so each tab takes its title and
 * selection from the adapter's pages. The wiring waits for onViewCreated, because requireView only
 * works once onCreateView has returned the inflated view.
 */
package id.onestep.wdusis.fragments

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup

import androidx.fragment.app.Fragment
import androidx.viewpager.widget.ViewPager

import com.google.android.material.tabs.TabLayout

import id.onestep.wdusis.R
import id.onestep.wdusis.adapters.SurveyPagerAdapter

class SurveyFragment : Fragment() {

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        return inflater.inflate(R.layout.fragment_survey, container, false)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        val viewPager = requireView().findViewById<ViewPager>(R.id.viewPager)
        // The pages belong to childFragmentManager rather than the activity's manager, so they are
        // created and destroyed with this fragment; MainScreensTest counts them there.
        viewPager.adapter = SurveyPagerAdapter(childFragmentManager)
        requireView().findViewById<TabLayout>(R.id.tabLayout).setupWithViewPager(viewPager)
    }

    companion object {
        fun newInstance(): SurveyFragment {
            return SurveyFragment()
        }
    }
}
