/*
 * Feeds a two-page pager: position 0 gets the survey task fragment, titled "Tugas Survey", and
 * position 1 gets the response fragment, titled "Response".
 */
package id.onestep.wdusis.adapters

import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentManager
import androidx.fragment.app.FragmentPagerAdapter

import id.onestep.wdusis.fragments.ResponseFragment
import id.onestep.wdusis.fragments.SurveyTaskFragment

class SurveyPagerAdapter(fm: FragmentManager) : FragmentPagerAdapter(fm) {

    override fun getCount(): Int {
        // The pager asks only for positions below this count, so each else branch below serves
        // position 1 alone.
        return 2
    }

    override fun getItem(position: Int): Fragment {
        return when (position) {
            0 -> SurveyTaskFragment.newInstance()
            else -> ResponseFragment.newInstance()
        }
    }

    override fun getPageTitle(position: Int): CharSequence? {
        return when (position) {
            0 -> "Tugas Survey"
            else -> "Response"
        }
    }
}
