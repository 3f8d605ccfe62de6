/*
 * Suspends while collecting view model items into the fragment's sounds adapter.
 */
package app.bedtime.ui

suspend fun BedtimeListUpdateJob(
    viewModel: BedtimeListTabViewModel,
    fragment: BedtimeListTabFragment
) {
    viewModel.items.collect(BedtimeListUpdateCollector(fragment))
}
