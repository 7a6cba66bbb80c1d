/*
 * Shows a vertical list of DemoChildListAdapter rows for the tab number it was created with. That
 * number is kept in the fragment arguments rather than in a field, so it survives re-creation.
 */
package com.raltazo.activity.demo

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.fragment.app.Fragment
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.raltazo.R

class DemoListFragment: Fragment{
    /**
     * Read on each access. requireArguments throws if no arguments were ever set, as after a bare
     * no-argument construction, and getInt gives 0 when the key is absent.
     */
    private val tabIndex : Int
        get() = requireArguments().getInt("tabIndex")

    /** The framework makes the fragment again with this one on restore, and the arguments come back. */
    constructor()

    constructor(tabIndex: Int) {
        arguments = Bundle().apply { putInt("tabIndex", tabIndex) }
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        val view = inflater.inflate(R.layout.ac_sign_up_records, container, false)
        val rvSignUp = view.findViewById<RecyclerView>(R.id.rv_sign_up)
        rvSignUp.layoutManager = LinearLayoutManager(activity, LinearLayoutManager.VERTICAL, false)
        rvSignUp.adapter = DemoChildListAdapter(tabIndex)

        return view
    }
}
