/*
 * Adapter for function rows, where each FunctionEntity supplies its icon, name and click callback.
 * addData inserts a new entry at a given position.
 */
package com.ixvotro.centersdk.ui.adapter.account

import android.view.LayoutInflater
import android.view.ViewGroup
import com.ixvotro.centersdk.databinding.LayoutFunctionItemBinding
import com.ixvotro.centersdk.entity.account.FunctionEntity
import com.ixvotro.centersdk.ui.adapter.base.BaseAdapter
import com.ixvotro.centersdk.ui.adapter.base.BaseViewHolder

/**
 * 功能列表适配器
 */
class FunctionAdapter : BaseAdapter<FunctionEntity, LayoutFunctionItemBinding>() {
    override fun initItemViewBinding(
        layoutInflater: LayoutInflater,
        parent: ViewGroup,
    ): LayoutFunctionItemBinding =
        LayoutFunctionItemBinding.inflate(layoutInflater, parent, false)

    /**
     * 绑定视图
     */
    override fun onBindViewHolder(holder: BaseViewHolder<LayoutFunctionItemBinding>, position: Int) {
        val data = containerData[position]
        holder.itemViewBinding.apply {
            ivFunctionIcon.setImageResource(data.functionIcon)
            tvFunctionName.text = data.functionName
        }
        // Taps run the entity's own callback, so no shared click listener is needed.
        holder.itemView.setOnClickListener {
            data.functionInvokeCallback.invoke()
        }
    }
    fun addData(index : Int, newFunction : FunctionEntity){
        containerData.add(index,newFunction)
        // Instead of an insert notice, every row from 0 to the new itemCount is rebound. For
        // example, adding at index 1 to three items rebinds rows 0 to 3.
        notifyItemRangeChanged(0,itemCount)
    }
}
