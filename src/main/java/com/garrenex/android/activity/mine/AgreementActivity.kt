/*
 * Shows the privacy policy as fixed text in a TextView under the toolbar. Before that,
 * ImmersionBar sets white status and navigation bars with dark status-bar icons.
 */
package com.garrenex.android.activity.mine

import android.widget.TextView
import com.example.common.app.ToolbarActivity
import com.gyf.barlibrary.ImmersionBar
import com.garrenex.android.R

class AgreementActivity : ToolbarActivity() {
    override fun getContentLayoutId(): Int {
        return R.layout.activity_agreement
    }

    override fun initData() {
        super.initData()
        // Called in initData so the bar colours apply when the screen is set up; init() commits
        // the chained settings.
        ImmersionBar.with(this)
            .fitsSystemWindows(true)  //使用该属性,必须指定状态栏颜色
            .statusBarColor("#FFFFFF")
            .navigationBarColor("#FFFFFF")
            .statusBarDarkFont(true)
            .init()
        val tv_agm_content = findViewById<TextView>(R.id.tv_agm_content)
        // Paragraphs are joined with "\n", and the three leading spaces on each body line act as
        // indentation, because the view receives plain text with no markup.
        tv_agm_content.setText("示例公司(以下或称\"我们\")注重保护用户个人信息及个人隐私。本隐私政策包含我们收集、处理、存储、使用、共享、转让、公开披露和保护用户(\"您\") 个人信息(以下或称\"信息\")的有关条款\n" +
                "   我们深知个人信息对您的重要性，并会尽全力保护您的个人信息安全可靠。我们致力于维持您对我们的信任，恪守以下原则，保护您的个人信息:权责一致原则、目的明确原则、选择同意原则、最少够用原则、确保安全原则、主体参与原则、公开透明原则等。同时，我们承诺，我们将按业界成熟的安全标准，采取相应的安全保护措施来保护您的个人信息。请您在使用我们的服务前，仔细阅读并了解本《隐私政策》，以帮助您了解维护自己隐私权的方式。如您对本隐私政策有任何疑问，您可以通过我们公布的联系方式与我们联系。\n" +
                "   我们希望通过本隐私政策向您清晰地介绍我们对您个人信息的处理方式，因此我们建议您完整地阅读本隐私政策，以帮助您了解维护自己隐私权的方式。如您对本隐私政策有任何疑问，您可以通过我们公布的联系方式与我们联系。如果您不同意本隐私政策的任何内容，您应立即停止使用我们服务。当您使用我们提供的任一服务时，即表示您已同意我们按照本隐私政策来收集、处理、存储、使用、共享和保护您的个人信息。\n" +
                "适用范围\n" +
                "   本隐私政策适用于示例公司提供的所有服务(以下称\"服务\"或\"我们的服务\")，您访问示例公司网站及/或登陆相关客户端使用示例公司提供的服务，均适用本隐私政策。\n" +
                "   如果您有任何疑问、意见或建议，请通过本网站公开的联系方式与我们联系。\n" +
                "   我们所有的服务均适用本隐私政策。此外，针对某些特定服务，我们还将制定特定隐私政策，以便更具体地说明我们在该特定服务中如何收集、处理、存储、使用、共享和保护您的信息。该特定服务的隐私政策构成本隐私政策的一部分。如相关特定服务的隐私政策与本隐私政策有不一致之处，适用该特定服务的隐私政策。\n" +
                "   本政策不适用于通过我们的服务而接入的其他第三方服务( 其他第三方”，包括但不限于您的交易相对方、任何第三方网站以及第三方服务提供者)收集的信息。我们对前述第三方使用您个人信息的行为及后果不承担任何责任。请您注意，其他第三方可能有自己的隐私权保护政策;当您查看其他第三方创建的网页或使用其他第三方开发的应用程序时，可能会发现该网页或应用程序放置的Cookie或像素标签。这些Cookie或标签不受我们的控制，而且它们的使用不受本政策的约束。")
    }
}
