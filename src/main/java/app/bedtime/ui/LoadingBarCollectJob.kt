/*
 * Suspends while collecting the view model's loading flag into the progress indicator.
 */
package app.bedtime.ui

suspend fun LoadingBarCollectJob(
    viewModel: BedtimeListTabViewModel,
    fragment: BedtimeListTabFragment
) {
    viewModel.loading.collect(LoadingBarCollector(fragment))
}
