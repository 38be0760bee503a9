/*
 * Lists surveys in a RecyclerView, one item_response_survey row per entry. Each holder reads the
 * stored remember token once, when it is created. After that, bind fills in the title and client
 * name. It also wires the row's button to open the respondent screen, passing the survey id under
 * "id_survey".
 */
package id.onestep.wdusis.adapters

import android.content.Context
import android.content.Intent
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup

import androidx.recyclerview.widget.RecyclerView

import id.onestep.wdusis.R
import id.onestep.wdusis.SharedPreference
import id.onestep.wdusis.activities.RespndentActivity
import id.onestep.wdusis.models.Surveyitem

import android.widget.TextView

import com.google.android.material.button.MaterialButton

class SurveyRespondentAdapater(val context: Context, val data: List<Surveyitem?>?) : RecyclerView.Adapter<SurveyRespondentAdapater.MyHolder>(){

    class MyHolder(itemView:View): RecyclerView.ViewHolder(itemView){
        /**
         * The remember token is read once, when the holder is created; empty if it is not stored.
         */
        lateinit var rememberToken:String

        init {
            // This must run during construction: bind reads the lateinit token, which would throw
            // if it were read before being set.
            initPref()
        }

        fun bind(item:Surveyitem?){
            val url = "https://forms.example/form/u/${item?.url}" +
                    "?u=enum&token=${rememberToken}" +
                    "&device=mobile"
            itemView.findViewById<TextView>(R.id.txtTitleSurvey).text = item?.title
            // A null client name prints as "client : null" through the string template.
            itemView.findViewById<TextView>(R.id.txtClientSurvey).text = "client : ${item?.clientName}"
            // The listener is replaced on every bind, so a recycled holder opens the id of the
            // item it now shows.
            itemView.findViewById<MaterialButton>(R.id.btn_show_responden).setOnClickListener {
                val intent = Intent(itemView.context,RespndentActivity::class.java).apply {
                    putExtra("id_survey",item?.id)
                }
                itemView.context.startActivity(intent)
            }
        }

        fun initPref(){
            val sharedPref = SharedPreference(itemView.context)
            rememberToken = sharedPref.getValueString("REMEMBER_TOKEN").orEmpty()
        }
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): MyHolder {
        val view = LayoutInflater.from(parent.context).inflate(R.layout.item_response_survey,
                                                                parent,
                                                                    false
        )
        return MyHolder(view)
    }

    override fun getItemCount(): Int {
        // A null list gives zero rows, so bind is never called for it.
        return data?.size ?:0
    }

    override fun onBindViewHolder(holder: MyHolder, position: Int) {
        // An entry may itself be null; bind then shows an empty title and "client : null".
        holder.bind(data?.get(position))

        holder.itemView.setOnClickListener{
        }
    }
}
