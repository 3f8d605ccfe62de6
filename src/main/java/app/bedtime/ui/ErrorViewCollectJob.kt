/*
 * Suspends while collecting the view model's error flow into the fragment's image view.
 */
package app.bedtime.ui

suspend fun ErrorViewCollectJob(
    viewModel: BedtimeListTabViewModel,
    fragment: BedtimeListTabFragment
) {
    viewModel.error.collect(ErrorViewCollector(fragment))
}
