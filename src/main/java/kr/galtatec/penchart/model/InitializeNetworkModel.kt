package kr.galtatec.penchart.model

/**
 * A model that fills its derived fields after Gson has built it from a response.
 */
interface InitializeNetworkModel {
    fun initializeModel()
}
