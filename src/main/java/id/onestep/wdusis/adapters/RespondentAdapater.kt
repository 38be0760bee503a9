package id.onestep.wdusis.adapters

import android.content.Context
import android.content.Intent
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.Toast

import androidx.recyclerview.widget.RecyclerView

import id.onestep.wdusis.R
import id.onestep.wdusis.SharedPreference
import id.onestep.wdusis.activities.WebViewActivity
import id.onestep.wdusis.models.RequestEditResponse
import id.onestep.wdusis.models.RespondentDataItem
import id.onestep.wdusis.networks.UtilsApi

import android.widget.TextView

import com.google.android.material.button.MaterialButton

import retrofit2.Call
import retrofit2.Callback
import retrofit2.Response

class RespondentAdapater(val context: Context, val data: List<RespondentDataItem?>?) : RecyclerView.Adapter<RespondentAdapater.MyHolder>(){

    /**
     * Each holder reads both tokens from SharedPreference once, when it is created, and keeps them
     * for every item it later binds.
     */
    class MyHolder(itemView:View): RecyclerView.ViewHolder(itemView){
        lateinit var rememberToken:String
        lateinit var token:String
        init {
            initPref()
        }

        fun bind(item:RespondentDataItem?){
            itemView.findViewById<TextView>(R.id.txtRespName).text = "nama : ${item?.name}"
            itemView.findViewById<TextView>(R.id.txtEntity).text = "entitas : ${item?.entityName}"

            // requestEdit: 0 = not requested yet, 1 = waiting for approval, 2 = editing allowed
            if (item?.requestEdit == 0) {
                // Only state 0 sends the request. The label is cleared at once and then set to the
                // waiting text when the server accepts it.
                itemView.findViewById<MaterialButton>(R.id.btn_action).setText(R.string.request_edit)
                itemView.findViewById<MaterialButton>(R.id.btn_action).setOnClickListener {
                    requestEditJawban(item?.id)
                    itemView.findViewById<MaterialButton>(R.id.btn_action).text= ""
                    Toast.makeText(itemView.context, "request edit", Toast.LENGTH_SHORT).show()
                }
            } else if (item?.requestEdit == 1) {
                itemView.findViewById<MaterialButton>(R.id.btn_action).text = "Menunggu persetujuan"
                // A recycled holder must not keep the listener of the item it showed before.
                itemView.findViewById<MaterialButton>(R.id.btn_action).setOnClickListener(null)
            } else if (item?.requestEdit == 2) {
                // The edit link carries the remember token, not the access token. For example, id
                // 7 gives .../edit/7?token=<rememberToken>.
                val url = "https://forms.example/form/u/edit/${item?.id}" +
                        "?token=$rememberToken"
                itemView.findViewById<MaterialButton>(R.id.btn_action).text = "Edit Jawaban"
                itemView.findViewById<MaterialButton>(R.id.btn_action).setOnClickListener {
                    val intent = Intent(itemView.context,WebViewActivity::class.java).apply {
                        putExtra("url",url)
                    }
                    itemView.context.startActivity(intent)
                }
            }
        }

        fun requestEditJawban(id:Int?){
            // The API request uses the access token. If getApiService returns null, no call is
            // made and no toast appears.
            val call = UtilsApi.getApiService()?.requestEditJawaban(token,id)
            call?.enqueue(object : Callback<RequestEditResponse>{
                override fun onFailure(call: Call<RequestEditResponse>, t: Throwable) {
                    Toast.makeText(itemView.context,t.message.toString(), Toast.LENGTH_SHORT).show()
                }

                override fun onResponse(
                    call: Call<RequestEditResponse>,
                    response: Response<RequestEditResponse>
                ) {
                    // onResponse also runs for error statuses, so the label changes to waiting only
                    // on success. With no body the toast shows "null".
                    Toast.makeText(itemView.context,response.body()?.message.toString(), Toast.LENGTH_LONG).show()
                    if (response.isSuccessful) itemView.findViewById<MaterialButton>(R.id.btn_action).text = "Menunggu persetujuan"
                }

            })
        }

        fun initPref(){
            val sharedPref = SharedPreference(itemView.context)
            // Empty while the profile's remember token is not stored yet.
            rememberToken = sharedPref.getValueString("REMEMBER_TOKEN").orEmpty()
            // The !! throws if the access token is not stored, so a holder can only be created
            // after login has saved it.
            token = sharedPref.getValueString("ACCESS_TOKEN")!!
        }
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): MyHolder {
        val view = LayoutInflater.from(parent.context).inflate(R.layout.item_respondent,
                                                                parent,
                                                                    false
        )
        return MyHolder(view)
    }

    override fun getItemCount(): Int {
        // A null list counts as zero rows.
        return data?.size ?:0
    }

    override fun onBindViewHolder(holder: MyHolder, position: Int) {
        holder.bind(data?.get(position))

        holder.itemView.setOnClickListener{
        }
    }
}
