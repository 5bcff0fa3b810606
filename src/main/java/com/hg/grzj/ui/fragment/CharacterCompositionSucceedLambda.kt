/*
 * Applies a chosen SelectTypeApi.Bean to RecruitWorkersChildFragment. It stores dictValue, shows
 * dictLabel, and replaces the fragment's characterComposition list with that one value. It then
 * reloads the worker card list, so the new choice takes effect at once.
 */
package com.hg.grzj.ui.fragment

import com.hg.grzj.http.oldapi.SelectTypeApi

internal class CharacterCompositionSucceedLambda(private val fragment: RecruitWorkersChildFragment) :
    Function1<SelectTypeApi.Bean, Unit> {
    override fun invoke(data: SelectTypeApi.Bean) {
        fragment.mCharacterComposition = data.dictValue
        val tvCharacterComposition = fragment.tvCharacterComposition
        tvCharacterComposition?.setText(data.dictLabel)
        if (fragment.characterComposition != null) {
            val characterComposition = fragment.characterComposition
            // The list is cleared first, so an empty dictValue leaves it empty instead of keeping
            // the old choice.
            characterComposition?.clear()
            if ((fragment.mCharacterComposition).length > 0) {
                val characterComposition2: ArrayList<String>? = fragment.characterComposition
                characterComposition2?.add(fragment.mCharacterComposition)
            }
        }
        fragment.getWorkerCardList()
    }
}
