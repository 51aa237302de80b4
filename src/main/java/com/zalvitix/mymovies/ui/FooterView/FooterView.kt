/*
 * Inflates a list footer that holds a load-more button and a two-line info area, and forwards
 * clicks on either one to an OnFooterViewClick listener. The constructor wires both click
 * listeners once. After that, the owner takes the view from getFooterView and switches it between
 * three states: only the button, only the info area, or nothing. Hidden parts use GONE, so they
 * take no layout space. Each helper finds its child view again by id rather than keeping a
 * reference.
 */
package com.zalvitix.mymovies.ui.FooterView

import android.content.Context
import android.view.LayoutInflater
import android.view.View
import android.widget.Button
import android.widget.LinearLayout
import android.widget.TextView

import com.zalvitix.mymovies.R

class FooterView(context: Context, view: OnFooterViewClick) {

    /**
     * Callback the owner implements to react to the load-more button and to taps on the info area.
     */
    interface OnFooterViewClick {

        fun onFooterViewButtonClick()
        fun onFooterViewInfoViewClick()
    }

    /**
     * Inflated without a parent, so the layout's root params are not applied until the caller
     * attaches the view, for example as a list footer.
     */
    private val mainView: View = (context.getSystemService(Context.LAYOUT_INFLATER_SERVICE) as LayoutInflater)
            .inflate(R.layout.listview_footer_view, null)

    /**
     * Placed after mainView because Kotlin runs property initializers and init blocks in
     * declaration order, so the inflated view already exists here.
     */
    init {
        initButton(view)
        initInfoView(view)
    }


    private fun initButton(v: FooterView.OnFooterViewClick){
        val button = mainView.findViewById(R.id.load_more_button) as Button
        button.setOnClickListener {
            v.onFooterViewButtonClick()
        }
    }


    private fun initInfoView(v: FooterView.OnFooterViewClick){
        val infoView = mainView.findViewById(R.id.info_view) as LinearLayout
        infoView.setOnClickListener{
            v.onFooterViewInfoViewClick()
        }
    }


    private fun setMainTextView(str: String){
        val infoView = mainView.findViewById(R.id.info_view) as LinearLayout
        val mainTextView = infoView.findViewById(R.id.main_information_textview) as TextView
        mainTextView.text = str
    }


    private fun setSecondTextView(str: String){
        val infoView = mainView.findViewById(R.id.info_view) as LinearLayout
        val secondTextView = infoView.findViewById(R.id.second_information_textview) as TextView
        secondTextView.text = str
    }


    private fun hideButton(){
        val button = mainView.findViewById(R.id.load_more_button) as Button
        button.visibility = View.GONE
    }

    private fun showButton(){
        val button = mainView.findViewById(R.id.load_more_button) as Button
        button.visibility = View.VISIBLE
    }


    private fun hideInfoView(){
        val infoView = mainView.findViewById(R.id.info_view) as LinearLayout
        infoView.visibility = View.GONE
    }

    private fun showInfoView(){
        val infoView = mainView.findViewById(R.id.info_view) as LinearLayout
        infoView.visibility = View.VISIBLE
    }



    fun getFooterView() : View{
        return mainView
    }

    /**
     * Only changes the texts; the info area stays hidden until showOnlyInfoView is called.
     */
    fun setInfoView(firstText: String, secondText: String){
        setMainTextView(firstText)
        setSecondTextView(secondText)
    }


    /**
     * Each state method sets both parts, so the result does not depend on which state came before.
     */
    fun showOnlyButton(){
        hideInfoView()
        showButton()
    }

    fun showOnlyInfoView(){
        hideButton()
        showInfoView()
    }

    fun hideAll(){
        hideButton()
        hideInfoView()
    }





}
