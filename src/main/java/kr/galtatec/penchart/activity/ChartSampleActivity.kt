/*
 * Browses chart samples as a stack of file viewer fragments, one per directory level, and keeps
 * the navigation title in step with that stack. enterDirectory pushes a fragment and its title,
 * and back pops both.
 */
package kr.galtatec.penchart.activity

import kr.galtatec.penchart.R
import kr.galtatec.penchart.databinding.ActivityChartSampleBinding
import kr.galtatec.penchart.fragment.FileViewerFragment

class ChartSampleActivity : BaseActivity<ActivityChartSampleBinding>(),
    FileViewerFragment.OnEnterDirectoryListener {

    /**
     * Titles per depth, root first; its size follows the fragment stack.
     */
    private val depthTitleHistory = arrayListOf<String>()

    override fun initLayoutBinding() = ActivityChartSampleBinding.inflate(layoutInflater)

    override fun initViews() {
        super.initViews()

        depthTitleHistory.add(getString(R.string.chart_sample))

        // Clears any existing fragments and views before adding the root viewer with no parent.
        removeAllFragments()
        enterFileViewerFragment(null)
    }

    private fun removeAllFragments() {
        supportFragmentManager.fragments.forEach { fragment ->
            supportFragmentManager.beginTransaction().remove(fragment).commitNowAllowingStateLoss()
        }
        binding.fragmentContainer.removeAllViews()
    }

    private fun enterFileViewerFragment(parentId: Int?) {
        val transaction = supportFragmentManager.beginTransaction().add(
            R.id.fragment_container,
            FileViewerFragment.newInstance(parentId = parentId, possibleMoveToImageDetail = true)
        )
        // The root fragment is not put on the back stack, so back from the root finishes the
        // activity.
        if (supportFragmentManager.fragments.size != 0) {
            transaction.addToBackStack(null)
        }
        transaction.commitAllowingStateLoss()
    }

    override fun bindViews() {
        super.bindViews()
        binding.navigationBack.setOnClickListener { onBackPressed() }
    }

    override fun enterDirectory(title: String, parentId: Int?) {
        binding.navigationTitle.text = title
        depthTitleHistory.add(title)
        enterFileViewerFragment(parentId)
    }

    override fun onBackPressed() {
        super.onBackPressed()
        depthTitleHistory.removeAt(depthTitleHistory.lastIndex)
        // After back from the root the list is empty, so the title is only reset while a level
        // remains.
        if (depthTitleHistory.isNotEmpty()) {
            binding.navigationTitle.text = depthTitleHistory.last()
        }
    }
}
