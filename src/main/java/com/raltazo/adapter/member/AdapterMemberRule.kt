package com.raltazo.adapter.member

import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.raltazo.R
import com.raltazo.entity.member.MemberRule

class AdapterMemberRule: BaseQuickAdapter<MemberRule, BaseViewHolder>(R.layout.item_member_rule) {

    override fun convert(helper: BaseViewHolder, item: MemberRule) {
        // The title id comes from com.raltazo.game.R and the content id from com.raltazo.R. The item
        // layout must hold both.
        helper.setText(com.raltazo.game.R.id.text_title, item.title)
            .setText(R.id.text_content, item.content)
    }
}
