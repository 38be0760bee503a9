/*
 * Binds a list of survey items to rows that show a title and a client, and gives each row a start
 * button that opens WebViewActivity with a form address. The address is built from the item's url,
 * the stored REMEMBER_TOKEN and a mobile device flag. Each holder reads the token once from
 * SharedPreference when it is created, and every later bind of that holder reuses it.
 */
package id.onestep.wdusis.adapters

import android.content.Context
import android.content.Intent
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView

import androidx.recyclerview.widget.RecyclerView

import com.google.android.material.button.MaterialButton

import id.onestep.wdusis.R
import id.onestep.wdusis.SharedPreference
import id.onestep.wdusis.activities.WebViewActivity
import id.onestep.wdusis.models.Surveyitem

/**
 * A null list counts as zero rows; any entry of a non-null list, null or not, is passed straight
 * to bind.
 */
class SurveyTaskAdapater(val context: Context, val data: List<Surveyitem?>?) : RecyclerView.Adapter<SurveyTaskAdapater.MyHolder>() {

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): MyHolder {
        return MyHolder(LayoutInflater.from(parent.context).inflate(R.layout.item_survey, parent, false))
    }

    override fun getItemCount(): Int {
        return data?.size ?: 0;
    }

    override fun onBindViewHolder(holder: MyHolder, position: Int) {
        // Each bind replaces the start button's listener, so a recycled holder opens the address
        // of the item it now shows, not its previous one.
        holder.bind(data?.get(position))

        // Clicking the row itself does nothing; surveys are opened through the start button
        holder.itemView.setOnClickListener {
        }
    }

    class MyHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {

        /**
         * Read once per holder in init, so a token saved later only reaches holders created after
         * that.
         */
        lateinit var rememberToken: String
        init{
            initPref()
        }

        fun bind(item: Surveyitem?) {
            // The address is built at bind time and captured by the click listener below, so a
            // click sends the token this holder held when it was bound.
            val url = "https://portal.example/form/u/${item?.url}?u=enum&token=${rememberToken}&device=mobile"

            itemView.findViewById<TextView>(R.id.txtTitleSurvey).text = item?.title
            itemView.findViewById<TextView>(R.id.txtClientSurvey).text = "client : ${item?.clientName}"
            itemView.findViewById<MaterialButton>(R.id.btn_start_survey).setOnClickListener{
                val intent = Intent(itemView.context, WebViewActivity::class.java)
                intent.putExtra("url", url)
                itemView.context.startActivity(intent)
            }
        }


        fun initPref() {
            val sharedPref = SharedPreference(itemView.context)
            // Empty while the profile's REMEMBER_TOKEN is not stored yet.
            rememberToken = sharedPref.getValueString("REMEMBER_TOKEN").orEmpty()
        }
    }
}
