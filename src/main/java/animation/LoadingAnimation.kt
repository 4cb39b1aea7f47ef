package animation

import com.airbnb.lottie.LottieAnimationView
import com.airbnb.lottie.LottieDrawable

/** Sets a loading spinner going: its animation loops for as long as the view is shown. */
fun LottieAnimationView.applyLoadingAnimation() {
    repeatCount = LottieDrawable.INFINITE
    playAnimation()
}
