/*
 * Hosts three screens behind a bottom navigation bar. onCreate shows HomeFragment first. After
 * that, each recognised menu id builds a new fragment instance and swaps it into the container
 * through addFragment. Returning true marks the tapped item as selected. Each tab tap creates a
 * fresh fragment rather than reusing an earlier one.
 */
package id.onestep.wdusis.activities

import android.os.Bundle
import android.view.MenuItem
import androidx.appcompat.app.AppCompatActivity
import androidx.fragment.app.Fragment
import com.google.android.material.bottomnavigation.BottomNavigationView
import id.onestep.wdusis.R
import id.onestep.wdusis.fragments.HomeFragment
import id.onestep.wdusis.fragments.ProfileFragment
import id.onestep.wdusis.fragments.SurveyFragment

class MainActivity : AppCompatActivity() {

    private val mOnNavigationItemSelectedListener = object :
        BottomNavigationView.OnNavigationItemSelectedListener {
        override fun onNavigationItemSelected(item: MenuItem): Boolean {
            when (item.itemId) {
                R.id.action_profile -> {
                    val profileFragment = ProfileFragment.newInstance()
                    addFragment(profileFragment)
                    return true
                }
                R.id.action_home -> {
                    val homeFragment = HomeFragment.newInstance()
                    addFragment(homeFragment)
                    return true
                }
                R.id.action_survey -> {
                    val surveyFragment = SurveyFragment.newInstance()
                    addFragment(surveyFragment)
                    return true
                }
                else -> return false
            }
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_main)

        val homeFragment = HomeFragment.newInstance()
        // Runs on every onCreate, including recreation after a configuration change, so Home is
        // shown again each time.
        addFragment(homeFragment)

        val btmNavigationBar = findViewById<BottomNavigationView>(R.id.bottom_navigation)
        btmNavigationBar.setOnNavigationItemSelectedListener(
            mOnNavigationItemSelectedListener
        )
    }

    private fun addFragment(fragment: Fragment) {
        val transaction = supportFragmentManager.beginTransaction()
        // replace removes whatever fragment the container holds, so only one tab fragment is
        // attached at a time; the transaction is not added to the back stack, so back leaves the
        // activity.
        transaction.replace(
            R.id.container,
            fragment)
        transaction.commit()
    }
}
